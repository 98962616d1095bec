/*
 * Pages a list of tags, titling each page with the tag's name and building an equipment grid from
 * the tag's type. FragmentPagerAdapter calls getItem only for pages it has not already created, so
 * the tag list should not be reordered while pages exist.
 */
package com.briratec.hyrz.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.briratec.hyrz.fragment.EquipListFragment;
import com.briratec.hyrz.model.TagModel;

import java.util.List;

/**
 * One page per tag, titled by the tag's name: here an equipment grid of the tag's type.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

	final List<TagModel> tags;

	public TabPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<TagModel> tags) {
		super(fm);
		this.tags = tags;
	}

	@Override
	public Fragment getItem(int position) {
		return EquipListFragment.newInstance(tags.get(position).getType());
	}

	@Override
	public int getCount() {
		// An empty tag list gives a pager with no pages.
		return tags.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tags.get(position).getName();
	}
}
