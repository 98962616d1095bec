/*
 * Shows one category's paged list of data entries in a pull-to-refresh XListView, together with
 * game entries from a second request and an advert header. onCreate reads the type, creates three
 * shared lists and requests both the first page and the ad data. onActivityCreated finds the views
 * and builds the adapter over those lists. onResult tells replies apart by the URL in objs[0], and
 * isRefresh decides whether page data replaces or extends the list. onRefresh restarts at page 1
 * and onLoadMore advances pageNum.
 */
package com.briratec.hyrz.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.baidu.mobstat.StatService;
import com.briratec.hyrz.BaseFragment;
import com.briratec.hyrz.R;
import com.briratec.hyrz.adapter.RecommendListAdapter;
import com.briratec.hyrz.model.AdvertModel;
import com.briratec.hyrz.model.DataModel;
import com.briratec.hyrz.model.GameModel;
import com.briratec.hyrz.model.TagModel;
import com.briratec.hyrz.model.TagRepository;
import com.briratec.hyrz.util.NetworkUtils;
import com.briratec.hyrz.util.ServerApi;
import com.briratec.hyrz.view.AdvertView;
import com.briratec.hyrz.view.XListView;
import com.briratec.hyrz.view.XListViewListener;

import java.util.ArrayList;
import java.util.List;

public class RecommendListFragment extends BaseFragment implements
        View.OnClickListener, XListViewListener {

    /**
     * Package-visible because AdvertItemClickHandler reads the context and the advert list to open
     * a tapped advert.
     */
    Context context;
    List<AdvertModel> adverts;

    private View rootView;
    private AQuery query;
    private String type;
    private List<DataModel> dataList;
    private List<GameModel> gameList;
    private RecommendListAdapter adapter;
    private int pageSize = 9;
    /**
     * This is a 1-based page index sent with every home request, along with pageSize of 9 entries
     * per page.
     */
    private int pageNum = 1;

    /**
     * isRefresh tells onResult whether a page reply replaces the list (page 1) or appends to it
     * (later pages). needsHeader stays true until the header has been added once.
     */
    private boolean isRefresh = true;
    private boolean needsHeader = true;
    private View headerView;
    private AdvertView advertView;

    private String categoryName;

    /**
     * The type is stored in the arguments bundle under "type" and read back by initData in
     * onCreate.
     */
    public static RecommendListFragment newInstance(String type) {
        RecommendListFragment fragment = new RecommendListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private XListView listView;

    private LinearLayout loadingLayout;

    private RelativeLayout errorLayout;

    private TextView errorRefreshText;

    private void initData() {
        context = getActivity();

        type = getArguments().getString("type");

        query = new AQuery(context);
        adverts = new ArrayList<AdvertModel>();
        dataList = new ArrayList<DataModel>();
        gameList = new ArrayList<GameModel>();

        // Two independent requests start here, and each reply reaches onResult with its own URL in
        // objs[0].
        ServerApi.loadWikiHome(query, this, type, pageSize, pageNum);
        ServerApi.loadAd(query, this);
    }

    @Override
    public void onResult(int resultCode, Object... objs) {
        // Every reply hides both panels and ends the list's refresh and load-more states before
        // its code is examined.
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        listView.getFooterView().setState(0);
        listView.stopRefresh();
        listView.stopLoadMore();
        // 1: request succeeded
        if (resultCode == 1 && objs.length > 0) {
            if (objs[0].equals(ServerApi.wikiHomeUrl)) {
                if (isRefresh) {
                    // Finds the display name for this type. If several tags share the type, the
                    // last one wins; with no match, categoryName keeps its earlier value.
                    List<TagModel> tags = TagRepository.getTags();

                    for (TagModel tagModel : tags) {
                        if (type.equals(tagModel.getType())) {
                            categoryName = tagModel.getName();
                        }
                    }
                    StatService.onEvent(context, "id_data_list", categoryName, 1);
                    @SuppressWarnings("unchecked")
                    List<DataModel> data = (List<DataModel>) objs[1];
                    dataList.clear();
                    dataList.addAll(data);
                    adapter.notifyDataSetChanged();
                    // objs[2] carries the adverts that come with page 1; when present, they
                    // replace the header's list.
                    if (objs[2] != null) {
                        @SuppressWarnings("unchecked")
                        List<AdvertModel> adData = (List<AdvertModel>) objs[2];
                        adverts.clear();
                        adverts.addAll(adData);
                        advertView.setAdvertList(adverts);
                        // The header is added only on the first reply that carries adverts, so
                        // later refreshes do not add it again.
                        if (needsHeader) {
                            needsHeader = false;
                            listView.addHeaderView(headerView);
                        }
                    }
                } else {
                    @SuppressWarnings("unchecked")
                    List<DataModel> data = (List<DataModel>) objs[1];
                    // Later pages are appended after the entries already shown.
                    dataList.addAll(data);
                    adapter.notifyDataSetChanged();
                }
            }
            // The ad request's reply, tagged with the ad-strategy URL, fills the game list that
            // the adapter shows alongside the data entries.
            if (objs[0].equals(ServerApi.adStrategyUrl)) {
                @SuppressWarnings("unchecked")
                List<GameModel> data = (List<GameModel>) objs[1];
                gameList.clear();
                gameList.addAll(data);
                adapter.notifyDataSetChanged();
            }

        }
        // 2: no more pages to load
        if (resultCode == 2) {
            // Further load-more is stopped once the server reports the end; onRefresh turns it
            // back on.
            listView.setPullLoadEnable(false);
        }
        // 3: no network
        if (resultCode == 3) {
            // A failed load-more asks for the same page next time.
            if (!isRefresh) {
                // For example, if onLoadMore raised pageNum from 2 to 3, this sets it back to 2.
                --pageNum;
            }
            // When entries are already shown, only a toast appears; an empty list is replaced by
            // the error panel with its retry text.
            if (dataList != null && dataList.size() != 0) {
                Toast.makeText(context, getResources()
                                .getString(R.string.no_network_connection),
                        Toast.LENGTH_LONG).show();
            } else {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void initViews() {
        listView = (XListView) rootView.findViewById(R.id.xlv_list);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_loading);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.rl_error);
        errorRefreshText = (TextView) rootView.findViewById(R.id.tv_error_refresh);
        // The header is inflated here but added to the list only in onResult, once advert data
        // arrives.
        headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.listview_header_view, null);
        advertView = (AdvertView) headerView.findViewById(R.id.advertview);
        errorRefreshText.setOnClickListener(this);
    }

    @Override
    public void initAdapter() {
        // The adapter shares dataList and gameList with onResult, which changes them in place and
        // then calls notifyDataSetChanged.
        adapter = new RecommendListAdapter(context, dataList, gameList);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setAdapter(adapter);
        advertView.setAdvertList(adverts);
        // The handler looks up this fragment's adverts by the tapped index.
        advertView.setOnAdvertItemClickListener(new AdvertItemClickHandler(this));
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // Re-enables load-more, which a reply with code 2 may have turned off.
            listView.setPullLoadEnable(true);
            isRefresh = true;
            pageNum = 1;
            ServerApi.loadWikiHome(query, this, type, pageSize, pageNum);
        } else {
            // When offline, the pull is cancelled and pageNum and the list stay as they were.
            listView.cancelRefresh();
            Toast.makeText(getActivity(), getResources()
                            .getString(R.string.no_network_connection),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onLoadMore() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            isRefresh = false;
            // pageNum is raised before the request is sent; onResult lowers it again if the reply
            // reports no network.
            ++pageNum;
            ServerApi.loadWikiHome(query, this, type, pageSize, pageNum);
        } else {
            Toast.makeText(getActivity(), getResources()
                            .getString(R.string.no_network_connection),
                    Toast.LENGTH_LONG).show();
            // When offline, pageNum is left alone, so the next attempt asks for the same page.
            listView.stopLoadMore();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initAdapter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_error_refresh:
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // The retry restarts at page 1 and shows the loading panel until onResult
                    // hides it.
                    pageNum = 1;
                    loadingLayout.setVisibility(View.VISIBLE);
                    ServerApi.loadWikiHome(query, this, type, pageSize, pageNum);
                } else {
                    Toast.makeText(
                            context,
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
        // The root view is inflated once and reused; it is detached from its old parent because
        // Android rejects adding a view that already has one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recommend_list, null);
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
