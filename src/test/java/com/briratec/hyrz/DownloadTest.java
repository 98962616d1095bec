/*
 * Robolectric tests against a local TestServer, which is started before each test. One test
 * downloads a game from the news tab and follows it into Settings. The other checks that an app
 * already installed is opened rather than installed.
 */
package com.briratec.hyrz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;

import com.briratec.hyrz.activity.MainActivity;
import com.briratec.hyrz.download.DownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	@Before
	public void setUp() throws Exception {
		TestServer.start();
	}

	@Test
	public void gameRowDownloadIsReportedKeptAndListedInSettings() throws Exception {
		MainActivity activity = TestServer.launch(MainActivity.class, R.id.tab_news);
		TestServer.tap(activity, "下载");
		// Waits until the row offers to install, which shows the download finished. The service
		// must then list it under state 1 with id g1.
		assertTrue(AppLauncher.waitFor(() -> TestServer.find(activity, "安装") != null));
		assertEquals("g1", DownloadService.getInstance().getDownloadsByState(1).get(0).getDownloadId());
		// The server's log of download reports must name the game's id and the file path it was
		// fetched from.
		String reports = TestServer.get("/log/downloadApp_128");
		assertTrue(reports, reports.contains("\"res_subject_id\": \"g1\"") && reports.contains("/files/game.apk"));

		// A fresh launch must show the settings mark for the new download, and opening the
		// Settings tab must clear it.
		MainActivity restarted = TestServer.launch(MainActivity.class, R.id.tab_news);
		View mark = restarted.findViewById(R.id.v_setting_mark);
		assertEquals(View.VISIBLE, mark.getVisibility());
		restarted.findViewById(R.id.tab_setting).performClick();
		AppLauncher.settle(restarted);
		assertEquals(View.GONE, mark.getVisibility());
		View list = restarted.findViewById(R.id.down_game_list);
		assertTrue(TestServer.screen(restarted).contains("冒险之旅"));
		TestServer.tap(restarted, "安装");
		Intent install = shadowOf(restarted).getNextStartedActivity();
		// Installing passes a file ending in g1.apk, so the saved file is named after the download
		// id.
		assertTrue(install.getData().getPath().endsWith("g1.apk"));
		TestServer.tap(restarted, "删除");
		AppLauncher.settle(restarted);
		// Deleting the only download hides the list and empties state 1 in the service.
		assertEquals(View.GONE, list.getVisibility());
		assertTrue(DownloadService.getInstance().getDownloadsByState(1).isEmpty());
	}

	@Test
	public void installedAppOpensInsteadOfInstalling() throws Exception {
		String momo = "com.briratec.momo";
		PackageInfo info = new PackageInfo();
		info.packageName = momo;
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packages.installPackage(info);
		ComponentName main = new ComponentName(momo, momo + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// The fake package needs a launcher activity, so that the app has something to open.
		packages.addActivityIfNotPresent(main);
		packages.addIntentFilterForActivity(main, filter);
		MainActivity activity = TestServer.launch(MainActivity.class, R.id.tab_setting);
		TestServer.tap(activity, "打开");
		assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
	}
}
