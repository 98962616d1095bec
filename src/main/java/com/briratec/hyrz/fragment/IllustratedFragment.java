/*
 * Shows a grid of illustrated entries for one fixed category. onCreate sets the category id,
 * creates the shared models list and starts the wiki-list request. onActivityCreated finds the
 * views, including a title bar with back and search controls, and hands that list to the grid
 * adapter. onResult refills the list from a successful reply, or reports a lost connection as a
 * toast or as the error panel. The error panel's refresh text retries the same request.
 */
package com.briratec.hyrz.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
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

public class IllustratedFragment extends BaseFragment implements
        View.OnClickListener, PullToRefreshListener {

    private LinearLayout loadingLayout;
    private PullToRefreshView refreshView;
    private GridView gridView;
    private TextView titleText;
    private LinearLayout backButton;
    private ImageView searchImage;
    private RelativeLayout errorLayout;
    private TextView errorRefreshText;

    private View rootView;
    private AQuery query;
    private String categoryId;
    private List<IllustratedModel> models;
    private IllustratedAdapter adapter;
    private int pageSize = 9;
    private int pageNum = 1;
    private boolean hasMore = true;

    private void initData() {
        query = new AQuery(getActivity());
        // The category is fixed here rather than read from arguments, so every instance requests
        // the same list.
        categoryId = "1862";
        // initAdapter gives this same list to the adapter; onResult only clears and refills it
        // before calling notifyDataSetChanged.
        models = new ArrayList<IllustratedModel>();
        ServerApi.loadWikiList(query, this, categoryId);
    }

    @Override
    public void onResult(int resultCode, Object... objs) {
        // Runs for every reply code: both panels are hidden and the pull view's refresh and
        // load-more states are stopped before the code is checked.
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        refreshView.stopRefresh();
        refreshView.stopLoadMore();
        // 1: request succeeded
        if (resultCode == 1 && objs.length > 0
                && objs[0].equals(ServerApi.wikiListUrl)) {
            @SuppressWarnings("unchecked")
            List<IllustratedModel> data = (List<IllustratedModel>) objs[1];
            // Only replies tagged with the wiki-list URL are taken, and they replace the whole
            // list.
            models.clear();
            models.addAll(data);
            adapter.notifyDataSetChanged();

        }
        // 3: no network
        if (resultCode == 3) {
            // Existing entries stay visible behind a toast; only an empty grid is replaced by the
            // error panel.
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
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        searchImage = (ImageView) rootView.findViewById(R.id.image_search);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.rl_error);
        errorRefreshText = (TextView) rootView.findViewById(R.id.tv_error_refresh);
        errorRefreshText.setOnClickListener(this);
        backButton = (LinearLayout) rootView.findViewById(R.id.image_back);
        refreshView = (PullToRefreshView) rootView.findViewById(R.id.prgl_illustrated_refreshview);
        gridView = (GridView) rootView.findViewById(R.id.refreshview_illustrated_gridview);
        backButton.setOnClickListener(this);
        searchImage.setOnClickListener(this);
        refreshView.setOnFooterRefreshListener(this);
        // Pull-up loading is disabled, so entries come only from the single wiki-list request.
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
        // Order matters: initAdapter sets the adapter on the gridView that initViews looks up.
        initViews();
        initAdapter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_error_refresh:
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    pageNum = 1;
                    // The loading panel stays until onResult hides it on the reply.
                    loadingLayout.setVisibility(View.VISIBLE);
                    ServerApi.loadWikiList(query, this, categoryId);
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
        // The root view is inflated once and reused; removing it from its former parent avoids the
        // error Android raises when a view that already has a parent is added again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_illustrated, null);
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
        // Reports the pause to the analytics SDK, matched by the onResume call below.
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
