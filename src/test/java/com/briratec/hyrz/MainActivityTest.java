/*
 * Robolectric tests of MainActivity's four tabs against TestServer. Each tab must show its server
 * content. After re-creation, only the tab that was open may be shown and highlighted, with no
 * duplicate fragments.
 */
package com.briratec.hyrz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.briratec.hyrz.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		TestServer.start();
	}

	@Test
	public void eachTabShowsTheServersContent() throws Exception {
		MainActivity activity = TestServer.launch(MainActivity.class, R.id.tab_news);
		String news = TestServer.screen(activity);
		assertTrue(news, news.contains("新闻") && news.contains("冬季版本前瞻") && news.contains("冒险之旅")
				&& news.contains("版本更新公告 第1期"));
		activity.findViewById(R.id.tab_equip).performClick();
		AppLauncher.settle(activity);
		String equip = TestServer.screen(activity);
		// The news item must not appear on the equipment tab, so the news tab's content has to be
		// hidden rather than left showing.
		assertTrue(equip, equip.contains("防具") && equip.contains("长剑") && !equip.contains("版本更新公告 第1期"));
		activity.findViewById(R.id.tab_illustrated).performClick();
		AppLauncher.settle(activity);
		String illustrated = TestServer.screen(activity);
		assertTrue(illustrated, illustrated.contains("火之战士") && illustrated.contains("光之牧师"));
		activity.findViewById(R.id.tab_setting).performClick();
		AppLauncher.settle(activity);
		String setting = TestServer.screen(activity);
		assertTrue(setting, setting.contains("当前版本 1.0") && setting.contains("Momo"));
	}

	@Test
	public void reCreationShowsOnlyTheTabThatWasOpen() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().findViewById(R.id.tab_illustrated).performClick();
		AppLauncher.settle(controller.get());
		// recreate rebuilds the activity as a configuration change would, restoring its fragments
		// from saved state.
		MainActivity activity = controller.recreate().get();
		AppLauncher.settle(activity);
		String screen = TestServer.screen(activity);
		assertTrue(screen, screen.contains("火之战士") && !screen.contains("版本更新公告 第1期"));
		// The open tab's label must keep its orange highlight through the re-creation.
		assertEquals(activity.getResources().getColor(R.color.orange),
				((TextView) activity.findViewById(R.id.tab_illustrated)).getCurrentTextColor());
		for (int tab : new int[] {R.id.tab_news, R.id.tab_equip, R.id.tab_setting, R.id.tab_illustrated}) {
			activity.findViewById(tab).performClick();
			AppLauncher.settle(activity);
		}
		// After visiting all four tabs, the manager must hold exactly four fragments, one per tab.
		// Restored fragments must be reused rather than added again.
		assertEquals(4, activity.getSupportFragmentManager().getFragments().size());
	}
}
