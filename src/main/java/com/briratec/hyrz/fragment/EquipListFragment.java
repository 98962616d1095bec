/*
 * Shows a grid of illustrated entries for one type, which newInstance passes in through the
 * arguments bundle. onCreate reads the type, creates the shared models list and starts the
 * wiki-list request. onActivityCreated then finds the views and gives that same list to the grid
 * adapter. The reply arrives in onResult, which either refills the list and refreshes the adapter
 * or, when offline, shows a toast or the error panel. The error panel's refresh text repeats the
 * request when a network is available.
 */
package com.briratec.hyrz.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.baidu.mobstat.StatService;
import com.briratec.hyrz.BaseFragment;
import com.briratec.hyrz.R;
import com.briratec.hyrz.adapter.IllustratedAdapter;
import com.briratec.hyrz.model.IllustratedModel;
import com.briratec.hyrz.util.NetworkUtils;
import com.briratec.hyrz.util.ServerApi;
import com.briratec.hyrz.view.PullToRefreshListener;
import com.briratec.hyrz.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class EquipListFragment extends BaseFragment implements View.OnClickListener,
        PullToRefreshListener {

    private Context context;
    private View rootView;
    private LinearLayout loadingLayout;

    private RelativeLayout errorLayout;
    private TextView errorRefreshText;
    private AQuery query;
    private String type;
    private List<IllustratedModel> models;
    private IllustratedAdapter adapter;
    private int pageSize = 9;
    private int pageNum = 1;
    private boolean hasMore = true;
    private PullToRefreshView refreshView;
    private GridView gridView;

    /**
     * The type is stored under the "type" key and read back by initData in onCreate; an instance
     * created without newInstance has no arguments, so getArguments() returns null there.
     */
    public static EquipListFragment newInstance(String type) {
        EquipListFragment equipListFragment = new EquipListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        equipListFragment.setArguments(bundle);
        return equipListFragment;
    }

    private void initData() {
        context = getActivity();
        type = getArguments().getString("type");
        query = new AQuery(context);
        // initAdapter passes this same list to the adapter, and onResult only changes its contents
        // in place with clear and addAll, so the grid sees new data after notifyDataSetChanged.
        models = new ArrayList<IllustratedModel>();
        ServerApi.loadWikiList(query, this, type);
    }

    @Override
    public void onResult(int resultCode, Object... objs) {
        // Every reply, whatever its code, first hides both panels and ends any pull-to-refresh or
        // load-more state.
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        refreshView.stopRefresh();
        refreshView.stopLoadMore();
        // 1: request succeeded
        if (resultCode == 1 && objs.length > 0
                && objs[0].equals(ServerApi.wikiListUrl)) {
            @SuppressWarnings("unchecked")
            List<IllustratedModel> data = (List<IllustratedModel>) objs[1];
            // A successful reply replaces the list, so afterwards the grid shows only that reply's
            // entries.
            models.clear();
            models.addAll(data);
            adapter.notifyDataSetChanged();

        }
        // 3: no network
        if (resultCode == 3) {
            // With entries already on screen a toast is enough; an empty grid is replaced by the
            // error panel so its retry text can be tapped.
            if (models != null && models.size() != 0) {
                Toast.makeText(getActivity(), getResources()
                                .getString(R.string.no_network_connection),
                        Toast.LENGTH_LONG).show();
            } else {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

    }

    @Override
    public void initViews() {
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_loading);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.rl_error);
        errorRefreshText = (TextView) rootView.findViewById(R.id.tv_error_refresh);
        errorRefreshText.setOnClickListener(this);
        refreshView = (PullToRefreshView) rootView.findViewById(R.id.prgl_illustrated_refreshview);
        gridView = (GridView) rootView.findViewById(R.id.refreshview_illustrated_gridview);

        refreshView.setOnFooterRefreshListener(this);
        // Pull-up loading is switched off; the whole list comes from the single wiki-list request.
        refreshView.setEnablePullLoadMoreDataStatus(false);
    }

    @Override
    public void initAdapter() {
        adapter = new IllustratedAdapter(getActivity(), models);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must come first, because initAdapter sets the adapter on the gridView it
        // finds.
        initViews();
        initAdapter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_error_refresh:
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    pageNum = 1;
                    // The loading panel stays visible until onResult hides it.
                    loadingLayout.setVisibility(View.VISIBLE);
                    ServerApi.loadWikiList(query, this, type);
                } else {
                    Toast.makeText(
                            getActivity(),
                            getResources().getString(
                                    R.string.no_network_connection), Toast.LENGTH_LONG)
                            .show();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // One root view is kept for the fragment's life; it is detached from its old parent
        // because Android rejects adding a view that already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_equip_list, null);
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
        // Paired with StatService.onResume so the analytics SDK can time how long this page is
        // shown.
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

}
