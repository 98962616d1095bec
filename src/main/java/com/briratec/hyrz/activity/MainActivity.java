package com.briratec.hyrz.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.briratec.hyrz.R;
import com.briratec.hyrz.download.DownloadService;
import com.briratec.hyrz.fragment.FragmentCallback;
import com.briratec.hyrz.fragment.IllustratedFragment;
import com.briratec.hyrz.fragment.RecommendFragment;
import com.briratec.hyrz.fragment.RecommendFragment2;
import com.briratec.hyrz.fragment.SettingFragment;
import com.briratec.hyrz.interfaces.ApiResultCallback;
import com.briratec.hyrz.model.TagRepository;
import com.briratec.hyrz.util.ServerApi;

import java.util.List;

/**
 * The app's screen: News, Equipment, Illustrated and Settings under a bottom bar. The Equipment
 * tab is built once the recommended tags are known; the Settings tab is marked while downloaded
 * games wait there.
 */
public class MainActivity extends FragmentActivity implements FragmentCallback, ApiResultCallback,
		View.OnClickListener {

	/** Set when the app was opened from a push in the background; read once by Settings. */
	public static boolean isBackgroundPush = false;
	/** Set when Settings is to clear the mark of waiting downloads on its next load. */
	public static boolean isInitialized = false;

	private static final int[] TAB_IDS = {R.id.tab_news, R.id.tab_equip, R.id.tab_illustrated, R.id.tab_setting};
	private static final String TAB_TAG = "tab";
	private final Fragment[] fragments = new Fragment[TAB_IDS.length];
	private View settingMark;
	private int currentTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		SettingFragment.setCallback(this);
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		settingMark = findViewById(R.id.v_setting_mark);
		if (!DownloadService.getInstance().getDownloadsByState(1).isEmpty()) {
			settingMark.setVisibility(View.VISIBLE);
			isInitialized = true;
		}
		ServerApi.loadEquipTags(new AQuery(this), this);
		// On re-creation the FragmentManager has put the tabs back; take them rather than adding new ones.
		for (int i = 0; i < TAB_IDS.length; i++) {
			fragments[i] = getSupportFragmentManager().findFragmentByTag(TAB_TAG + i);
		}
		showTab(savedInstanceState == null ? 0 : savedInstanceState.getInt(TAB_TAG));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(TAB_TAG, currentTab);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == v.getId()) {
				showTab(i);
			}
		}
	}

	private void showTab(int index) {
		currentTab = index;
		for (int i = 0; i < TAB_IDS.length; i++) {
			((TextView) findViewById(TAB_IDS[i])).setTextColor(getResources().getColor(
					i == index ? R.color.orange : R.color.gray));
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (Fragment fragment : fragments) {
			if (fragment != null) {
				transaction.hide(fragment);
			}
		}
		if (fragments[index] == null) {
			if (index == 1 && TagRepository.getRecommendTags().isEmpty()) {
				// RecommendFragment needs the tags; it is built when they arrive.
				ServerApi.loadEquipTags(new AQuery(this), this);
			} else {
				fragments[index] = newTab(index);
				transaction.add(R.id.fl_content, fragments[index], TAB_TAG + index);
			}
		} else {
			transaction.show(fragments[index]);
		}
		transaction.commit();
	}

	private static Fragment newTab(int index) {
		switch (index) {
			case 0:
				return new RecommendFragment2();
			case 1:
				return new RecommendFragment();
			case 2:
				return new IllustratedFragment();
			default:
				return new SettingFragment();
		}
	}

	@Override
	public void onStateChanged(boolean state) {
		settingMark.setVisibility(View.GONE);
	}

	@Override
	public void onResult(int resultCode, Object... result) {
		if (resultCode == 1 && currentTab == 1 && fragments[1] == null && !TagRepository.getRecommendTags().isEmpty()) {
			showTab(1);
		}
	}

	@Override
	public void onError(int errorCode) {}

	@Override
	public void onResultWithAds(int resultCode, String url, List data, List adverts) {}
}
