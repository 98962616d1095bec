package com.briratec.hyrz.fragment;

import android.view.View;

/**
 * Shared click handler for every tab; finds the clicked tab's index and moves the pager there.
 */
class TabClickListener2 implements View.OnClickListener {

	private final RecommendFragment2 fragment;
	
	TabClickListener2(RecommendFragment2 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		for (int i = 0; i < fragment.tagContainer.getChildCount(); i++) {
			if (fragment.tagContainer.getChildAt(i) != v) {
				fragment.deactivateTab(fragment.tagView);
			} else {
				fragment.activateTab(fragment.tagView);
				fragment.viewPager.setCurrentItem(i);
			}
		}
	}
	
}
