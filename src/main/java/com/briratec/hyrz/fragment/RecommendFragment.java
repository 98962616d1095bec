/*
 * Hosts a horizontally scrolling tab strip above a ViewPager, with one tab and one page per
 * recommended tag. onActivityCreated measures the screen width and finds the views, then loadTags
 * builds the tabs and the pager adapter from one tag list. A tap on a tab goes to
 * TabClickListener, which recolours the tabs and moves the pager. selectTab records an index as
 * currentIndex, scrolls the strip to centre that tab and recolours the tabs; buildTabs uses
 * currentIndex to pick the highlighted tab.
 */
package com.briratec.hyrz.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.briratec.hyrz.BaseFragment;
import com.briratec.hyrz.R;
import com.briratec.hyrz.adapter.TabPagerAdapter;
import com.briratec.hyrz.model.TagModel;
import com.briratec.hyrz.model.TagRepository;
import com.briratec.hyrz.view.ColumnHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseFragment implements
        View.OnClickListener {

    /**
     * Package-visible so that TabClickListener can move the pager and walk the tab container.
     */
    ViewPager viewPager;
    private ColumnHorizontalScrollView columnScrollView;
    LinearLayout tabContainer;
    LinearLayout columnContainer;
    ImageView tabIndicator;
    private ImageView bowImage;
    TextView tabTitle;

    private View rootView;
    /**
     * Set in buildTabs to an equal share of the screen width per tag.
     */
    private int tabWidth = 0;
    private int screenWidth = 0;
    private List<TagModel> tags = new ArrayList<TagModel>();
    private int[] tabNames = {R.string.equip_one, R.string.equip_two,
            R.string.equip_three, R.string.equip_four, R.string.equip_five};
    private int currentIndex = 0;
    /**
     * Registered on the pager in initAdapter.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new RecommendPageChangeListener(this);

    void selectTab(int index) {
        currentIndex = index;
        // 根据tab index的不同 来配置tab containner的滚动
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            LinearLayout layout = (LinearLayout) tabContainer.getChildAt(index);
            int curWidth = layout.getMeasuredWidth(); // 当前点击的tab宽度
            // Scrolls so the tab's centre lines up with the screen centre: on a 1080-pixel screen,
            // a tab at left 864 that is 216 wide gives 864 + 108 - 540 = 432.
            int offset = layout.getLeft() + curWidth / 2 - screenWidth / 2;
            // 调用滚动
            columnScrollView.smoothScrollTo(offset, 0);
        }
        // A second pass colours the tab at index orange and every other tab gray.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            LinearLayout layout = (LinearLayout) tabContainer.getChildAt(i);
            TextView textView = (TextView) layout.findViewById(R.id.tv_game_item_tag);
            ImageView imageView = (ImageView) layout.findViewById(R.id.iv_column);
            if (i == index) {
                highlightTab(textView, imageView);
            } else {
                dimTab(textView, imageView);
            }
        }
    }

    @Override
    public void onClick(View view) {
    }

    void highlightTab(TextView tv, ImageView iv) {
        // A selected tab gets orange title text and an orange indicator bar; dimTab sets both back
        // to gray.
        tv.setTextColor(getResources().getColor(R.color.orange));
        iv.setBackgroundColor(getActivity().getResources().getColor(R.color.orange));
    }

    final void dimTab(TextView tv, ImageView iv) {
        tv.setTextColor(getResources().getColor(R.color.gray));
        iv.setBackgroundColor(getActivity().getResources().getColor(R.color.gray));
    }

    private void loadTags() {
        // buildTabs and initAdapter both read this list, so tab i and page i come from the same
        // tag.
        tags = TagRepository.getRecommendTags();
        buildTabs();
        initAdapter();
    }

    @Override
    public void onResult(int resultCode, Object... param) {
    }

    @Override
    public void initViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_recommend);
        columnScrollView = (ColumnHorizontalScrollView) rootView.findViewById(R.id.mColumnHorizontalScrollView);
        tabContainer = (LinearLayout) rootView.findViewById(R.id.mRadioGroup_content);
        columnContainer = (LinearLayout) rootView.findViewById(R.id.rl_column);
        bowImage = (ImageView) rootView.findViewById(R.id.iv_bow);
        bowImage.setVisibility(View.GONE);
    }

    private void buildTabs() {
        // Clearing first means a rebuild does not leave duplicate tabs.
        tabContainer.removeAllViews();
        int length = tags.size();
        // Each tab gets an equal share of the screen, e.g. 1080 pixels over 5 tags gives 216 each.
        // The tag list must not be empty, since the width is divided by its size.
        tabWidth = screenWidth / length;
        columnScrollView.setParam(getActivity(), screenWidth, tabContainer, null,
                null, null, columnContainer);
        for (int i = 0; i < length; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabWidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout scrollItem = (LinearLayout) LayoutInflater.from(
                    getActivity()).inflate(R.layout.column_equip_item, null);
            // These fields are overwritten on each pass, so after the loop they hold the last
            // tab's views.
            tabTitle = (TextView) scrollItem.findViewById(R.id.tv_game_item_tag);
            tabIndicator = (ImageView) scrollItem.findViewById(R.id.iv_column);
            tabTitle.setText(tags.get(i).getName());
            // Only the tab at currentIndex is marked selected and highlighted; the others start
            // gray.
            if (currentIndex == i) {
                tabTitle.setSelected(true);
                highlightTab(tabTitle, tabIndicator);
            } else {
                dimTab(tabTitle, tabIndicator);
            }
            scrollItem.setOnClickListener(new TabClickListener(this));
            // Inserting at position i keeps tab order equal to tag order, which TabClickListener
            // relies on when it turns a tab's position into a page index.
            tabContainer.addView(scrollItem, i, params);
        }
    }

    @Override
    public void initAdapter() {
        // The pager gets the same tag list as the tabs, so page i matches tab i.
        viewPager.setAdapter(new TabPagerAdapter(getActivity(), getChildFragmentManager(),
                null, tags));
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        // 获取屏幕信息
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Measured before initViews and loadTags, because buildTabs divides this width among the
        // tabs and passes it to the scroll view.
        screenWidth = dm.widthPixels;
        initViews();
        loadTags();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is inflated once and reused; it is detached from any former parent so that
        // it can be returned again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recommend, null);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the pause to the analytics SDK, paired with onResume.
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
