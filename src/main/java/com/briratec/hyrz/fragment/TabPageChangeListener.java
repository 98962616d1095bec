/*
 * Keeps RecommendFragment2's tab strip in step with the pager. When a page becomes selected,
 * selectTab records the index, scrolls the strip to centre that tab and re-highlights the tabs;
 * scroll callbacks are ignored.
 */
package com.briratec.hyrz.fragment;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	
	private final RecommendFragment2 fragment;
	
	TabPageChangeListener(RecommendFragment2 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onPageSelected(int position) {
		fragment.viewPager.setCurrentItem(position);
		fragment.selectTab(position);
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
	
	@Override
	public void onPageScrollStateChanged(int state) {}

}
