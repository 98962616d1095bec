/*
 * Drives the news tab of MainActivity against the local content server that TestServer runs. It
 * checks that the tab strip and the ViewPager stay in step, that each list pages through the
 * server's items from its footer and refreshes on a pull, and how the tab behaves offline, with no
 * tags, and when rows are tapped. Each test starts from setUp, which starts the server if it is
 * not already running and launches the activity settled on the news tab. Tests that stop or
 * replace the server start it again in a finally block, so the next test finds it running.
 */
package com.briratec.hyrz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briratec.hyrz.activity.MainActivity;
import com.briratec.hyrz.activity.WebViewActivity;
import com.briratec.hyrz.model.TagRepository;
import com.briratec.hyrz.util.ServerApi;
import com.briratec.hyrz.view.XListView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	private MainActivity activity;
	private ViewPager pager;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		// launch clicks the news tab and lets the looper run until the screen stops changing, so
		// the lists are already filled when a test begins.
		activity = TestServer.launch(MainActivity.class, R.id.tab_news);
		pager = (ViewPager) activity.findViewById(R.id.vp_recommend);
	}

	/**
	 * Checks that the tab at index is the only one drawn in the highlight colour and that every
	 * other tab keeps the plain text colour.
	 */
	private void assertActiveTab(int index) {
		LinearLayout strip = (LinearLayout) activity.findViewById(R.id.mRadioGroup_content);
		for (int i = 0; i < strip.getChildCount(); i++) {
			TextView tab = (TextView) strip.getChildAt(i).findViewById(R.id.tv_game_item_tag);
			int color = activity.getResources().getColor(i == index ? R.color.darkseagreen : R.color.game_text_content);
			assertEquals("tab " + i, color, tab.getCurrentTextColor());
		}
	}

	@Test
	public void tabsAndPagesKeepInStep() throws Exception {
		// The three tabs come from the server's tag list.
		assertEquals(3, ((LinearLayout) activity.findViewById(R.id.mRadioGroup_content)).getChildCount());
		// Tapping a tab must move the pager to that page. Moving the pager back below must move
		// the highlight as well, so both directions of the link are tested.
		TestServer.tap(activity, "活动");
		AppLauncher.settle(activity);
		assertEquals(2, pager.getCurrentItem());
		assertActiveTab(2);
		assertTrue(TestServer.screen(activity).contains("周末活动 第1期"));
		pager.setCurrentItem(1);
		AppLauncher.settle(activity);
		assertActiveTab(1);
	}

	/**
	 * Climbs from the view showing text up to the list holding it. The text must be on screen
	 * inside an XListView, or the climb fails with an exception.
	 */
	private static XListView listShowing(MainActivity activity, String text) {
		View view = TestServer.find(activity, text);
		while (!(view instanceof XListView)) {
			view = (View) view.getParent();
		}
		return (XListView) view;
	}

	private static int rows(XListView list) {
		// The list's own adapter is wrapped to add the header and footer, so the wrapped adapter's
		// count is the rows of data alone.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Loads more from the footer until the server has no more, checking the rows after each page. */
	private static void pageToTheEnd(XListView list, int... counts) throws Exception {
		// The footer's first child is taken before any click so the final check looks at the same
		// view. It goes GONE once the server has nothing more.
		View hint = list.getFooterView().getChildAt(0);
		for (int count : counts) {
			list.getFooterView().performClick();
			assertTrue("rows " + count, AppLauncher.waitFor(() -> rows(list) == count));
		}
		// This extra click asks for a page past the last. It must hide the hint and leave the
		// count as the last page left it.
		list.getFooterView().performClick();
		assertTrue(AppLauncher.waitFor(() -> hint.getVisibility() == View.GONE));
		assertEquals(counts[counts.length - 1], rows(list));
	}

	private static void pullDown(XListView list) {
		// Sends a drag of 300 pixels straight down over 300 ms. Down, move and up must come in
		// that order for the list to see one pull gesture.
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	@Test
	public void firstListPagesToTheEndAndRefreshes() throws Exception {
		XListView list = listShowing(activity, "版本更新公告 第1期");
		// the game advert row, then 20 news in pages of 9
		assertEquals(10, rows(list));
		// 10 rows become 19 after the second page of 9 and 21 after the third, which holds the
		// last 2 news.
		pageToTheEnd(list, 19, 21);
		pullDown(list);
		// A refresh replaces the rows with the first page again and shows the footer hint once
		// more.
		assertTrue(AppLauncher.waitFor(() -> rows(list) == 10));
		assertEquals(View.VISIBLE, list.getFooterView().getChildAt(0).getVisibility());
	}

	@Test
	public void otherListPagesToTheEnd() throws Exception {
		pager.setCurrentItem(1);
		AppLauncher.settle(activity);
		XListView list = listShowing(activity, "新手攻略 第1期");
		// This list has no advert row: 9 rows, then 11 once the last 2 arrive.
		assertEquals(9, rows(list));
		pageToTheEnd(list, 11);
	}

	@Test
	public void offlineShowsTheCacheOrTheErrorPanelWhoseRetryReloads() throws Exception {
		TestServer.stop();
		try {
			// Page 2 was never loaded, so with the server down it can only show the error text.
			pager.setCurrentItem(2);
			AppLauncher.settle(activity);
			assertNotNull(TestServer.find(activity, "网络连接失败，点击重试"));
			// A fresh launch with the server still down must show the tag, list and banner that
			// setUp loaded, read back from the cache.
			MainActivity restarted = TestServer.launch(MainActivity.class, R.id.tab_news);
			String screen = TestServer.screen(restarted);
			assertTrue(screen, screen.contains("新闻") && screen.contains("版本更新公告 第1期") && screen.contains("冬季版本前瞻"));
			XListView list = listShowing(restarted, "版本更新公告 第1期");
			list.getFooterView().performClick();
			AppLauncher.settle(restarted);
			// Asking for more while offline shows the no-network toast and keeps the 10 cached
			// rows.
			assertEquals(restarted.getString(R.string.no_network_connection), ShadowToast.getTextOfLatestToast());
			assertEquals(10, rows(list));
		} finally {
			TestServer.start();
		}
		// The server is running again, so tapping the error text on the first activity must load
		// page 2's items.
		TestServer.tap(activity, "网络连接失败，点击重试");
		AppLauncher.settle(activity);
		assertTrue(TestServer.screen(activity).contains("周末活动 第1期"));
	}

	@Test
	public void anEmptyTagListGivesAnEmptyStripAndPager() throws Exception {
		TagRepository.clearTags();
		// Every request, tags included, now gets an empty list back.
		HttpServer server = TestServer.answerEverything("{\"data\":{\"dataList\":[]}}");
		try {
			MainActivity restarted = TestServer.launch(MainActivity.class, R.id.tab_news);
			assertEquals(0, ((LinearLayout) restarted.findViewById(R.id.mRadioGroup_content)).getChildCount());
			assertEquals(0, ((ViewPager) restarted.findViewById(R.id.vp_recommend)).getAdapter().getCount());
		} finally {
			server.stop(0);
			TestServer.start();
		}
	}

	@Test
	public void bannerAndNewsRowOpenTheirPages() throws Exception {
		TestServer.tap(activity, "冬季版本前瞻");
		// getNextStartedActivity removes the intent it returns, so the next call sees only the
		// intent started by the news row.
		Intent banner = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), banner.getComponent().getClassName());
		assertTrue(banner.getStringExtra(WebViewActivity.EXTRA_URL).endsWith("/files/banner-winter.html"));
		TestServer.tap(activity, "版本更新公告 第2期");
		Intent news = shadowOf(activity).getNextStartedActivity();
		assertEquals(ServerApi.postViewUrl + "1851002", news.getStringExtra(WebViewActivity.EXTRA_URL));
		// Builds the page from the news intent and checks that it shows the row's title and loads
		// that same URL into its WebView.
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, news).setup().get();
		assertEquals("版本更新公告 第2期", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(ServerApi.postViewUrl + "1851002",
				shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl());
	}
}
