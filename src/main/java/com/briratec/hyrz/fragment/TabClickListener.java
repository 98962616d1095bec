package com.briratec.hyrz.fragment;

import android.view.View;

/**
 * The clicked tab's position among tabContainer's children is the page index.
 */
class TabClickListener implements View.OnClickListener {
    final RecommendFragment fragment;

    TabClickListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Child order matches page order, so the index of the matching child is the page to show.
        for (int i = 0; i < fragment.tabContainer.getChildCount(); i++) {
            if (fragment.tabContainer.getChildAt(i) != view) {
                fragment.dimTab(fragment.tabTitle, fragment.tabIndicator);
            } else {
                fragment.highlightTab(fragment.tabTitle, fragment.tabIndicator);
                fragment.viewPager.setCurrentItem(i);
            }
        }
    }
}
