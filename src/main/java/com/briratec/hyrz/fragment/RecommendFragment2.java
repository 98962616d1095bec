/*
 * Shows a horizontal strip of tag tabs above a ViewPager. Tags come from TagRepository, or from
 * the server when the repository is empty, and in that case onEvent finishes the setup. Either
 * way, populateTabs builds the tabs and loadData attaches the pager adapter over the same tags
 * list. TabClickListener2 moves the pager when a tab is tapped, and TabPageChangeListener calls
 * selectTab when the page changes, so selectedIndex and the highlighted tab follow the visible
 * page.
 */
package com.briratec.hyrz.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.baidu.mobstat.StatService;
import com.briratec.hyrz.BaseFragment;
import com.briratec.hyrz.R;
import com.briratec.hyrz.adapter.RecommendPagerAdapter;
import com.briratec.hyrz.model.TagModel;
import com.briratec.hyrz.model.TagRepository;
import com.briratec.hyrz.util.ServerApi;
import com.briratec.hyrz.view.ColumnHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommend
 */
public class RecommendFragment2 extends BaseFragment implements OnClickListener {

  	private View rootView;
  	private int itemWidth = 0;
  	private int screenWidth = 0;
  	private List<TagModel> tags = new ArrayList<TagModel>();
  	private int selectedIndex = 0;
  	private ColumnHorizontalScrollView scrollView;
  	LinearLayout columnLayout;
  	LinearLayout tagContainer;
  	TextView tagView;
  	ViewPager viewPager;
  	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recommend, null);
        }
        // The view is inflated once and reused, so it is detached from its old parent here; a view
        // that still has a parent cannot be added to a new container.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The screen width must be known before loadTags, because populateTabs divides it among
        // the tabs and selectTab centres tabs against it.
        screenWidth = dm.widthPixels;

    	initViews();
    	loadTags();
    }

    @Override
    public void onPause() {
    	super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
    	super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void initViews() {
    	viewPager = (ViewPager) rootView.findViewById(R.id.vp_recommend);
    	scrollView = (ColumnHorizontalScrollView) rootView.findViewById(R.id.mColumnHorizontalScrollView);
    	tagContainer = (LinearLayout) rootView.findViewById(R.id.mRadioGroup_content);
    	columnLayout = (LinearLayout) rootView.findViewById(R.id.rl_column);
    }

    @Override
	public void loadData() {
    	// Called only after tags has been replaced, so the adapter receives the current list; the
    	// page listener keeps the tab strip in step with swipes.
    	viewPager.setAdapter(new RecommendPagerAdapter(getActivity(), getChildFragmentManager(), null, tags));
    	viewPager.setOnPageChangeListener(pageChangeListener);
    }

    @SuppressWarnings("deprecation")
    private void populateTabs() {
    	// Clearing first lets onEvent rebuild the strip without duplicating tabs.
    	tagContainer.removeAllViews();
    	int count = tags.size();
    	// This is each tab's share of the screen: 1080 px over 4 tags gives 270. An empty list
    	// yields 0 instead of dividing by zero.
    	itemWidth = count > 0 ? screenWidth / count : 0;
    	scrollView.setParam(this.getActivity(), screenWidth, tagContainer, null, null, null, columnLayout);
    	LinearLayout layout = null;
    	for (int i = 0; i < count; ++i) {
    		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    		layoutParams.leftMargin = 10;
    		layoutParams.rightMargin = 10;
    		layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.column_radio_item, null);
    		tagView = (TextView) layout.findViewById(R.id.tv_game_item_tag);
    		tagView.setText(tags.get(i).getName());
    		// Only the tab at selectedIndex starts highlighted; the other tabs keep the look they
    		// were inflated with.
    		if (selectedIndex == i) {
    			tagView.setSelected(true);
    			activateTab(tagView);
    		}
    		// Each tab gets its own listener, which finds the tapped tab by comparing views, not
    		// by index.
    		layout.setOnClickListener(new TabClickListener2(this));
    		tagContainer.addView(layout, i ,layoutParams);
    	}
    }

    private void loadTags() {
    	// An empty repository triggers a server request whose answer arrives in onEvent; otherwise
    	// the stored tags are shown at once.
    	tags = TagRepository.getTags();
    	if (tags.size() <= 0) {
    		ServerApi.loadTags(new AQuery(getActivity()), this);
    	} else {
    		populateTabs();
    		loadData();
    	}
    }

    /**
     * Created along with the fragment so loadData can attach it; it sends page changes to
     * selectTab.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new TabPageChangeListener(this);

    @Override
    public void onEvent(int resultCode, Object... result) {
    	// Only result code 1 whose first element is the tag URL is handled. In that case result[1]
    	// holds the tag list, which replaces the field before the strip and pager are rebuilt.
    	if (resultCode == 1) {
    		if (result.length > 0) {
    			if (result[0].equals(ServerApi.wikiTagUrl)) {
    				tags = (List<TagModel>) result[1];
    				populateTabs();
    				loadData();
    			}
    		}
    	}
    }

    @Override
    public void onClick(View v) {}
    
    /**
     * A selected tab gets a drawable background and darkseagreen text; deactivateTab gives it back
     * the flat bisque background and content colour.
     */
    void activateTab(TextView tagView) {
    	tagView.setBackground(getResources().getDrawable(R.drawable.bg_main_title));
    	tagView.setTextColor(getResources().getColor(R.color.darkseagreen));
    }
    
    final void deactivateTab(TextView tagView) {
    	tagView.setBackgroundColor(getResources().getColor(R.color.bisque));
    	tagView.setTextColor(getResources().getColor(R.color.game_text_content));
    }
    
    void selectTab(int position) {
    	// Stored so that a later populateTabs highlights the same tab.
    	selectedIndex = position;
    	for (int i = 0; i < tagContainer.getChildCount(); i++) {
    		LinearLayout checkChild = (LinearLayout) tagContainer.getChildAt(position);
    		// 滚动到选中项
    		int itemWidth = checkChild.getMeasuredWidth();
    		int itemLeft = checkChild.getLeft();
    		// This scroll target puts the tab's centre at the screen's centre. A tab at left 900
    		// with width 200 on a 1080 screen gives 900 + 100 - 540 = 460; after scrolling 460,
    		// the tab's centre sits at 540.
    		int offset = itemLeft + itemWidth / 2 - screenWidth / 2;
    		scrollView.smoothScrollTo(offset, 0);
    	}
    	// 判断是否选中
    	for (int j = 0; j < tagContainer.getChildCount(); j++) {
    		LinearLayout checkChild = (LinearLayout) tagContainer.getChildAt(j);
    		if (j == position) {
    			activateTab((TextView) checkChild.findViewById(R.id.tv_game_item_tag));
    		} else {
    			deactivateTab((TextView) checkChild.findViewById(R.id.tv_game_item_tag));
    		}
    	}
    }
}
