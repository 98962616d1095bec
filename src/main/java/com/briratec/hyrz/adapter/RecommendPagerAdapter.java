/*
 * Builds the news pages from the tags. Page 0 uses RecommendListFragment, which carries the banner
 * and game adverts, and every later page uses RecommendListFragment2; both take the tag's type.
 */
package com.briratec.hyrz.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.briratec.hyrz.fragment.RecommendListFragment;
import com.briratec.hyrz.fragment.RecommendListFragment2;
import com.briratec.hyrz.model.TagModel;

import java.util.List;

/**
 * The news pages: the first tag's list carries the banner and the game advert.
 */
public class RecommendPagerAdapter extends TabPagerAdapter {

	public RecommendPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<TagModel> tags) {
		super(context, fm, fragments, tags);
	}

	@Override
	public Fragment getItem(int position) {
		String type = tags.get(position).getType();
		// For example, with three tags only the first type gets the advert list.
		return position == 0 ? RecommendListFragment.newInstance(type) : RecommendListFragment2.newInstance(type);
	}
}
