/*
 * Selects the matching tab in RecommendFragment whenever the pager settles on a page.
 */
package com.briratec.hyrz.fragment;

import android.support.v4.view.ViewPager;

/**
 * Keeps the tab strip in step when the pager is swiped.
 */
class RecommendPageChangeListener implements ViewPager.OnPageChangeListener {

	private final RecommendFragment fragment;

	RecommendPageChangeListener(RecommendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		// The position passed here is the pager's page index, which equals the tab index.
		fragment.selectTab(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageScrollStateChanged(int state) {}
}
