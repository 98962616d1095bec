/*
 * Handles a tap on one tab of RecommendFragment's strip: it recolours every tab and switches the
 * pager to the tapped tab's page.
 */
package com.briratec.hyrz.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briratec.hyrz.R;

class TabClickListener implements View.OnClickListener {
    final RecommendFragment fragment;

    TabClickListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < fragment.tabContainer.getChildCount(); i++) {
            View tab = fragment.tabContainer.getChildAt(i);
            TextView title = (TextView) tab.findViewById(R.id.tv_game_item_tag);
            ImageView indicator = (ImageView) tab.findViewById(R.id.iv_column);
            // The tapped tab is found by identity, and its child position i becomes the page
            // index, since buildTabs adds tabs in tag order.
            if (tab != view) {
                fragment.dimTab(title, indicator);
            } else {
                fragment.highlightTab(title, indicator);
                fragment.viewPager.setCurrentItem(i);
            }
        }
    }
}
