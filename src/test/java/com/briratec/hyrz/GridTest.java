/*
 * Robolectric tests of the equipment and illustrated grids served by TestServer. The equipment tab
 * strip and its pager must track each other, and illustrated entries must open in WebViewActivity.
 * A failed offline load must show a retry panel that reloads the grid once the server is back.
 */
package com.briratec.hyrz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briratec.hyrz.activity.MainActivity;
import com.briratec.hyrz.activity.WebViewActivity;
import com.briratec.hyrz.fragment.RecommendFragment;
import com.briratec.hyrz.util.ServerApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridTest {

	/**
	 * The text of the error panel shown when a grid fails to load; tapping it retries the load.
	 */
	private static final String RETRY = "网络连接失败，点击重试";

	@Before
	public void setUp() throws Exception {
		TestServer.start();
	}

	/**
	 * Finds the RecommendFragment's view among the activity's fragments, and fails the test if
	 * none is attached.
	 */
	private static View equipTab(MainActivity activity) {
		for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof RecommendFragment) {
				return ((RecommendFragment) fragment).getView();
			}
		}
		throw new AssertionError("no equipment tab");
	}

	/**
	 * Checks that only the strip item at index is orange and that every other item is gray.
	 */
	private static void assertHighlighted(MainActivity activity, int index) {
		LinearLayout strip = (LinearLayout) equipTab(activity).findViewById(R.id.mRadioGroup_content);
		for (int i = 0; i < strip.getChildCount(); i++) {
			int color = activity.getResources().getColor(i == index ? R.color.orange : R.color.gray);
			assertEquals(color, ((TextView) strip.getChildAt(i).findViewById(R.id.tv_game_item_tag)).getCurrentTextColor());
		}
	}

	@Test
	public void equipmentStripKeepsInStepWithItsGrids() throws Exception {
		MainActivity activity = TestServer.launch(MainActivity.class, R.id.tab_equip);
		assertTrue(TestServer.screen(activity).contains("长剑"));
		TestServer.tap(activity, "饰品");
		AppLauncher.settle(activity);
		ViewPager pager = (ViewPager) equipTab(activity).findViewById(R.id.vp_recommend);
		// Tapping the third tag moves the pager to index 2. Swiping the pager to 1 must then move
		// the highlight too, so each one drives the other.
		assertEquals(2, pager.getCurrentItem());
		assertHighlighted(activity, 2);
		assertTrue(TestServer.screen(activity).contains("戒指"));
		pager.setCurrentItem(1);
		AppLauncher.settle(activity);
		assertHighlighted(activity, 1);
		assertTrue(TestServer.screen(activity).contains("锁子甲"));
	}

	@Test
	public void illustratedGridOpensItsEntries() throws Exception {
		MainActivity activity = TestServer.launch(MainActivity.class, R.id.tab_illustrated);
		String screen = TestServer.screen(activity);
		assertTrue(screen, screen.contains("火之战士") && screen.contains("光之牧师") && !screen.contains("长剑"));
		TestServer.tap(activity, "水之法师");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The entry's id is appended to postViewUrl, and its name becomes the page title.
		assertEquals(ServerApi.postViewUrl + "186202", intent.getStringExtra(WebViewActivity.EXTRA_URL));
		assertEquals("水之法师", intent.getStringExtra(WebViewActivity.EXTRA_TITLE));
	}

	@Test
	public void offlineGridsShowTheErrorPanelWhoseRetryReloadsThem() throws Exception {
		MainActivity activity = TestServer.launch(MainActivity.class, R.id.tab_equip);
		// The server is down only inside the try, and finally restarts it even if an assertion
		// fails, so the steps after it run online.
		TestServer.stop();
		try {
			TestServer.tap(activity, "饰品");
			AppLauncher.settle(activity);
			assertTrue(TestServer.screen(activity).contains(RETRY));
			activity.findViewById(R.id.tab_illustrated).performClick();
			AppLauncher.settle(activity);
			assertTrue(TestServer.screen(activity).contains(RETRY));
		} finally {
			TestServer.start();
		}
		// Retry on the illustrated tab, which is now showing, reloads that grid. The equipment tab
		// must then be reloaded separately through its own panel.
		TestServer.tap(activity, RETRY);
		AppLauncher.settle(activity);
		assertTrue(TestServer.screen(activity).contains("火之战士"));
		activity.findViewById(R.id.tab_equip).performClick();
		AppLauncher.settle(activity);
		TestServer.tap(activity, RETRY);
		AppLauncher.settle(activity);
		String screen = TestServer.screen(activity);
		assertTrue(screen, screen.contains("戒指") && !screen.contains(RETRY));
	}
}
