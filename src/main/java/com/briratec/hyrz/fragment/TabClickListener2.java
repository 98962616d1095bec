/*
 * Handles a tap on one tab of RecommendFragment2's strip. It walks every tab, highlights the one
 * whose container is the tapped view, dims the rest, and moves the pager to the tapped index.
 */
package com.briratec.hyrz.fragment;

import android.view.View;
import android.widget.TextView;

import com.briratec.hyrz.R;

class TabClickListener2 implements View.OnClickListener {

	private final RecommendFragment2 fragment;
	
	TabClickListener2(RecommendFragment2 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		for (int i = 0; i < fragment.tagContainer.getChildCount(); i++) {
			View tab = fragment.tagContainer.getChildAt(i);
			TextView tagView = (TextView) tab.findViewById(R.id.tv_game_item_tag);
			if (tab != v) {
				fragment.deactivateTab(tagView);
			} else {
				fragment.activateTab(tagView);
				// When the page changes, ViewPager also notifies TabPageChangeListener, whose
				// selectTab call scrolls the strip to this tab.
				fragment.viewPager.setCurrentItem(i);
			}
		}
	}
	
}
