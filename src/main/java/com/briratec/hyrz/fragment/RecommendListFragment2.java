/*
 * Shows one category's paged list with pull-to-refresh and load-more. The category type comes from
 * the newInstance arguments, and initData sends the first request for page 1. Every response lands
 * in onEvent, which hides the loading and error views, ends any refresh or load-more, and then
 * replaces or extends dataList depending on the refreshing flag. onRefresh, onLoadMore and the
 * error view's retry each set pageNumber and refreshing before asking ServerApi for a page of
 * pageSize items.
 */
package com.briratec.hyrz.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.baidu.mobstat.StatService;
import com.briratec.hyrz.BaseFragment;
import com.briratec.hyrz.R;
import com.briratec.hyrz.adapter.DataListAdapter;
import com.briratec.hyrz.model.DataModel;
import com.briratec.hyrz.model.TagModel;
import com.briratec.hyrz.model.TagRepository;
import com.briratec.hyrz.util.NetworkUtils;
import com.briratec.hyrz.util.ServerApi;
import com.briratec.hyrz.view.XListView;
import com.briratec.hyrz.view.XListViewListener;

import java.util.ArrayList;
import java.util.List;

public class RecommendListFragment2 extends BaseFragment implements OnClickListener, XListViewListener {

	private View rootView;
    private Context context;
    private AQuery query;
    private XListView listView;
    /**
     * Nine items per request; pages count from 1.
     */
    private int pageSize = 9;
    private int pageNumber = 1;
    private String type, tagName;
    /**
     * True when the next response should replace the list, false when it should be appended; it
     * starts true so the first page replaces the empty list.
     */
    private boolean refreshing = true;
    private boolean autoLoad = true;
    private List<DataModel> dataList;
    private DataListAdapter adapter;
    private LinearLayout loadingLayout;
    private RelativeLayout errorLayout;
    private TextView errorRefreshText;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// The first page is requested here, before initViews and loadData run in
    	// onActivityCreated.
    	initData();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recommend_list, null);
        }
        ViewGroup vg = (ViewGroup)rootView.getParent();
        if (vg != null) {
            vg.removeView(rootView);
        }
        return rootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	initViews();
    	loadData();
    }

    /**
     * Stores the type in the arguments bundle, which initData reads back in onCreate; a fragment
     * created any other way has no arguments for initData to read.
     */
    public static RecommendListFragment2 newInstance(String type) {
    	RecommendListFragment2 fragment = new RecommendListFragment2();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }
    
    /** 初始化数据 */
    private void initData() {
    	context = this.getActivity();
    	type = this.getArguments().getString("type");
    	query = new AQuery(context);
    	dataList = new ArrayList<>();
    	ServerApi.loadWikiHome(query, this, type, pageSize, pageNumber);
    }

    @Override
    public void onEvent(int resultCode, Object... result) {
    	loadingLayout.setVisibility(View.GONE);
    	errorLayout.setVisibility(View.GONE);
    	// Every response, success or failure, resets the footer and ends both pull gestures before
    	// its result code is checked.
    	listView.getFooterView().setState(0);
        listView.stopRefresh();
        listView.stopLoadMore();
    	if (resultCode == 1) {
    		if (result.length > 0) {
    			if (result[0].equals(ServerApi.wikiHomeUrl)) {
    				if (refreshing) {
    					// Looks up this type's display name for the analytics event. When several
    					// tags match, the last one wins; when none match, tagName keeps its
    					// earlier value.
    					List<TagModel> tags = TagRepository.getTags();
    					for (TagModel tag : tags) {
    						if (this.type.equals(tag.getType())) {
    							tagName = tag.getName();
    						}
    					}
    					StatService.onEvent(context, "id_data_list", tagName, 1);
    					List<DataModel> data = (List<DataModel>)result[1];
    					// The adapter was given this same list object in loadData, and the list is
    					// changed in place rather than reassigned, so notifyDataSetChanged shows
    					// the new rows.
    					dataList.clear();
    					dataList.addAll(data);
    					adapter.notifyDataSetChanged();
    				} else {
    					List<DataModel> data = (List<DataModel>)result[1];
    					dataList.addAll(data);
    					adapter.notifyDataSetChanged();
    				}
    			}
    		}
    	}
    	if (resultCode == 2) {
    		 // Result code 2 turns off load-more; onRefresh turns it back on.
    		 listView.setPullLoadEnable(false);
    	}
    	if (resultCode == 3) {
    		// A failed load-more asks for the same page next time.
    		if (!refreshing) {
    			// For example, after two successful load-mores pageNumber is 3; a third load-more
    			// raises it to 4, and if that fails it goes back to 3.
    			pageNumber -= 1;
    		}
    		// With nothing on screen, the full error view with its retry text appears; otherwise a
    		// toast leaves the existing rows visible.
    		if (dataList == null || dataList.size() == 0) {
    			errorLayout.setVisibility(View.VISIBLE);
    		} else {
    			Toast.makeText(context, getResources().getString(R.string.no_network_connection), Toast.LENGTH_LONG).show();
    		}
    	}
    }
    
    @Override
    public void initViews() {
    	listView = (XListView) rootView.findViewById(R.id.xlv_list);
    	loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_loading);
    	errorLayout = (RelativeLayout) rootView.findViewById(R.id.rl_error);
    	errorRefreshText = (TextView) rootView.findViewById(R.id.tv_error_refresh);
    	errorRefreshText.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		// Built here, after initData has created dataList, so the adapter and onEvent share one
		// list.
		adapter = new DataListAdapter(context, dataList);
    	listView.setPullRefreshEnable(true);
    	listView.setPullLoadEnable(true);
    	listView.setXListViewListener(this);
    	listView.setAdapter(adapter);
	}
    
    @Override
    public void onRefresh() {
    	if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // A refresh restarts at page 1 and re-enables load-more in case result code 2 turned
            // it off.
            listView.setPullLoadEnable(true);
            refreshing = true;
            pageNumber = 1;
            ServerApi.loadWikiHome(query, this, type, pageSize, pageNumber);
    	} else {
            // Without a network the pull gesture is cancelled at once, because no response will
            // come to stop it.
            listView.cancelRefresh();
    	    Toast.makeText(getActivity(), getResources().getString(R.string.no_network_connection), Toast.LENGTH_LONG)
                    .show();
    	}
    }
    
    @Override
    public void onLoadMore() {
    	if (NetworkUtils.isNetworkAvailable(getActivity())) {
            refreshing = false;
            // Raised before the request is sent; on failure, onEvent lowers it again.
            pageNumber += 1;
            ServerApi.loadWikiHome(query, this, type, pageSize, pageNumber);
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.no_network_connection), Toast.LENGTH_LONG)
                    .show();
            // Ends the footer's loading state here, since no request was sent.
            listView.stopLoadMore();
        }
    }
    
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
    	case R.id.tv_error_refresh:
    		if (NetworkUtils.isNetworkAvailable(context)) {
    			// Retries from page 1 and shows the loading view, which onEvent hides when the
    			// response returns.
    			pageNumber = 1;
    			loadingLayout.setVisibility(View.VISIBLE);
                ServerApi.loadWikiHome(query, this, type, pageSize, pageNumber);
    		} else {
    			Toast.makeText(context, getResources().getString(R.string.no_network_connection), Toast.LENGTH_LONG).show();
    		}
    		break;
    	}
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
    
}
