/*
 * Checks the settings tab of MainActivity: the push and image switches, the version check, and the
 * rows that open pages or copy text. setUp starts the content server if needed and launches the
 * activity on the settings tab. The switch test checks state in three places: the toggles,
 * PreferencesUtil, and PushManager's flag, which startWork sets and stopWork clears. Version
 * checks go through checkForUpdate, which needs the loading dialog to appear and then close. The
 * stopped-server case starts the server again in finally.
 */
package com.briratec.hyrz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.android.pushservice.PushManager;
import com.briratec.hyrz.activity.AboutUsActivity;
import com.briratec.hyrz.activity.MainActivity;
import com.briratec.hyrz.activity.WebViewActivity;
import com.briratec.hyrz.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		activity = TestServer.launch(MainActivity.class, R.id.tab_setting);
	}

	@Test
	public void switchesAreStoredAndRestored() throws Exception {
		ToggleButton push = (ToggleButton) activity.findViewById(R.id.mTogBtns);
		// Push starts checked and started.
		assertTrue(push.isChecked() && PushManager.isPushEnabled(activity));
		// The next line clicks the image toggle, mTogBtn, so both switches are turned off before
		// the stored values are checked.
		push.performClick();
		((ToggleButton) activity.findViewById(R.id.mTogBtn)).performClick();
		assertTrue(PreferencesUtil.isPushLocks() && !PushManager.isPushEnabled(activity));
		assertFalse(PreferencesUtil.isLoadingImgFlag());
		// A new activity must read both switches back from the stored preferences, not from the
		// first activity's views.
		MainActivity reopened = TestServer.launch(MainActivity.class, R.id.tab_setting);
		assertFalse(((ToggleButton) reopened.findViewById(R.id.mTogBtns)).isChecked());
		assertFalse(((ToggleButton) reopened.findViewById(R.id.mTogBtn)).isChecked());
		assertEquals("关闭活动提醒推送", ((TextView) reopened.findViewById(R.id.tv_setting_activity_push)).getText());
		((ToggleButton) reopened.findViewById(R.id.mTogBtns)).performClick();
		// PushManager's flag is static, so checking it through the first activity still reflects
		// the click on the reopened one.
		assertTrue(!PreferencesUtil.isPushLocks() && PushManager.isPushEnabled(activity));
		assertEquals("接收活动推送提醒", ((TextView) reopened.findViewById(R.id.tv_setting_activity_push)).getText());
	}

	private Dialog checkForUpdate() throws Exception {
		// The row must show the loading dialog at once and close it when the check ends, whatever
		// the result.
		activity.findViewById(R.id.ll_setting_app_version).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertTrue(AppLauncher.waitFor(() -> !loading.isShowing()));
		return loading;
	}

	@Test
	public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		checkForUpdate();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The download runs asynchronously. peek leaves the intent in place, so
		// getNextStartedActivity on the next line still returns it.
		assertTrue(AppLauncher.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("hyrz-1.1.apk", apk.getName());
		// The installer gets the file that was downloaded, with the name and size the server
		// serves.
		assertEquals(24580, apk.length());
	}

	@Test
	public void sameVersionOrFailedCheckSaysSoAndClosesTheLoadingDialog() throws Exception {
		// Setting the installed versionCode to 2 makes the check end in the toast below instead of
		// the download offer.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 2;
		checkForUpdate();
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		TestServer.stop();
		try {
			// With the server stopped, the check must still close its loading dialog and show the
			// failure toast.
			checkForUpdate();
			assertEquals("检查更新失败", ShadowToast.getTextOfLatestToast());
		} finally {
			TestServer.start();
		}
	}

	@Test
	public void rowsOpenTheirPagesAndCopyTheWechatId() throws Exception {
		activity.findViewById(R.id.ll_setting_home_itmo).performClick();
		// Each row's intent is taken as soon as it starts, so each assertion sees only that row's
		// page.
		assertEquals("http://m.portal.example/",
				shadowOf(activity).getNextStartedActivity().getStringExtra(WebViewActivity.EXTRA_URL));
		activity.findViewById(R.id.ll_setting_weibo_itmo).performClick();
		assertEquals("http://weibo.example/u/1000000000",
				shadowOf(activity).getNextStartedActivity().getStringExtra(WebViewActivity.EXTRA_URL));
		activity.findViewById(R.id.ll_setting_about_itmo).performClick();
		assertEquals(AboutUsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.ll_setting_weixin_itmo).performClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The ID is copied to the clipboard, and the toast confirms it.
		assertEquals("sample_wechat_id", clipboard.getPrimaryClip().getItemAt(0).getText());
		assertEquals("已复制", ShadowToast.getTextOfLatestToast());
	}
}
