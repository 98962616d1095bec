/*
 * Builds the settings screen: toggles for push and image loading, link rows, a list holding one
 * promoted entry fetched from the server, and a list of downloads in state 1. onCreate creates the
 * lists and the promo adapter. onActivityCreated binds the views and restores the toggle states,
 * then loadData fills the download list, requests the promo entry and, once, signals the host
 * through mainCallback. Server and download events come back through onEvent, while the download
 * adapter and the update checker share a SettingHandler that hides the download section or
 * dismisses the loading dialog.
 */
package com.briratec.hyrz.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.androidquery.AQuery;
import com.baidu.mobstat.StatService;
import com.briratec.hyrz.BaseFragment;
import com.briratec.hyrz.R;
import com.briratec.hyrz.adapter.DownloadListAdapter;
import com.briratec.hyrz.adapter.MomoListAdapter;
import com.briratec.hyrz.activity.AboutUsActivity;
import com.briratec.hyrz.activity.MainActivity;
import com.briratec.hyrz.activity.WebViewActivity;
import com.briratec.hyrz.download.DownloadData;
import com.briratec.hyrz.download.DownloadManager;
import com.briratec.hyrz.download.DownloadService;
import com.briratec.hyrz.model.AppVersionModel;
import com.briratec.hyrz.model.GameModel;
import com.briratec.hyrz.model.MomoModel;
import com.briratec.hyrz.util.CommonUtils;
import com.briratec.hyrz.util.PreferencesUtil;
import com.briratec.hyrz.util.ServerApi;
import com.briratec.hyrz.util.UpdateChecker;
import com.briratec.hyrz.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Setting
 */
@SuppressWarnings("deprecation")
public class SettingFragment extends BaseFragment implements OnClickListener {
	
    private View rootView;
    /**
     * Package-private so PushSwitchListener can update the status text.
     */
    TextView pushStatusView;
    private TextView versionView;
    private LinearLayout appVersionItem;
    private LinearLayout homeItem;
    private LinearLayout weixinItem;
    private LinearLayout weiboItem;
    private LinearLayout aboutItem;
	private ToggleButton loadingImageToggle;
	private ToggleButton pushSwitch;
	private TextView loadingText;
	/**
	 * Package-private, like dividerView, so SettingHandler can hide the download section.
	 */
	MyListView downloadList;
	private ListView settingList;
	View dividerView;
	private ArrayList<MomoModel> momoList;
	private MomoListAdapter momoAdapter;
	private MomoModel momoModel;
	private DownloadListAdapter downloadAdapter;
	private List<GameModel> gameList;
	private List<GameModel> localGames;
	private boolean fromMain;
	/**
	 * Static so SettingHandler can reach it. setCallback must have been called before loadData
	 * sees MainActivity.isInitialized or SettingHandler gets message 98, because both call it
	 * directly.
	 */
	static FragmentCallback mainCallback = null;
	
	/**
	 * Passed to the download adapter and the update checker; SettingHandler turns their messages
	 * into view changes on this fragment.
	 */
	private Handler handler = new SettingHandler(this);
	
	public static void setCallback(FragmentCallback callback) {
		mainCallback = callback;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused; detaching it from its previous parent lets it be
        // returned again, since a view that still has a parent cannot be added elsewhere.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_setting, null);
        }
        ViewGroup vg = (ViewGroup)rootView.getParent();
        if (vg != null) {
            vg.removeView(rootView);
        }
        return rootView;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// The lists and the promo adapter are created before any view exists, so loadData and
    	// onEvent can fill them.
    	initLists();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	initViews();
    	loadData();
    }
    
    private void initLists() {
    	gameList = new ArrayList<>();
    	localGames = new ArrayList<>();
    	momoList = new ArrayList<>();
	    momoAdapter = new MomoListAdapter(getActivity(), momoList);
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
    	versionView = (TextView) rootView.findViewById(R.id.tv_setting_app_version);
    	appVersionItem = (LinearLayout) rootView.findViewById(R.id.ll_setting_app_version);
    	homeItem = (LinearLayout) rootView.findViewById(R.id.ll_setting_home_itmo);
    	weixinItem = (LinearLayout) rootView.findViewById(R.id.ll_setting_weixin_itmo);
    	weiboItem = (LinearLayout) rootView.findViewById(R.id.ll_setting_weibo_itmo);
    	aboutItem = (LinearLayout) rootView.findViewById(R.id.ll_setting_about_itmo);
    	settingList = (ListView) rootView.findViewById(R.id.xlv_setting_list);
        dividerView = rootView.findViewById(R.id.listView_divider);
    	downloadList = (MyListView) rootView.findViewById(R.id.down_game_list);
    	pushStatusView = (TextView) rootView.findViewById(R.id.tv_setting_activity_push);
    	loadingText = (TextView) rootView.findViewById(R.id.tv_loading_image);
    	// pushSwitch controls push delivery; loadingImageToggle stores the loading-image preference.
    	pushSwitch = (ToggleButton) rootView.findViewById(R.id.mTogBtns);
    	loadingImageToggle = (ToggleButton) rootView.findViewById(R.id.mTogBtn);
    	// This listener is attached before refreshPushState runs. If restoring changes the checked
    	// state, PushSwitchListener fires, which starts or stops the push service and rewrites the
    	// lock flag.
    	pushSwitch.setOnCheckedChangeListener(new PushSwitchListener(this));
        // The stored flag is applied before the listener is attached, so restoring it does not
        // write the preference back.
        loadingImageToggle.setChecked(PreferencesUtil.isLoadingImgFlag());
        loadingImageToggle.setOnCheckedChangeListener(new LoadingImageSwitchListener(this));
        appVersionItem.setOnClickListener(this);
        homeItem.setOnClickListener(this);
        weixinItem.setOnClickListener(this);
        weiboItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
        try {
    		// A failure to read package info is only printed, and the version text stays as laid
    		// out.
    		versionView.setText("当前版本 " + CommonUtils.getPackageInfo(getActivity()).versionName);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
        refreshPushState();
    }
    
    /** 刷新push状态*/
    private void refreshPushState() {
        // A false lock means push is on; these texts match the ones PushSwitchListener sets.
        if(!PreferencesUtil.isPushLocks()){
            pushSwitch.setChecked(true);
            pushStatusView.setText("接收活动推送提醒");
        }else{
            pushSwitch.setChecked(false);
            pushStatusView.setText("关闭活动提醒推送");
        }
    }

     /** 加载数据 */
    @Override
    public void loadData() {
    	// Both lists are cleared first, so a repeated call rebuilds the download list instead of
    	// stacking entries.
    	localGames.clear();
        gameList.clear();
        // The static flag is read and then reset, so only the first loadData after MainActivity
        // sets it passes true to the adapter.
        fromMain = MainActivity.isBackgroundPush;
        MainActivity.isBackgroundPush = false;
        downloadAdapter = new DownloadListAdapter(getActivity(), gameList, handler, fromMain);
        DownloadManager.getInstance().registerListener(this);
        settingList.setAdapter(momoAdapter);
        downloadList.setAdapter(downloadAdapter);
        ServerApi.loadMomoStrategy(new AQuery(getActivity()), this);
        // Each download in state 1 becomes a GameModel marked with download route 1; the divider
        // is shown only when there is at least one.
        List<DownloadData> datas = DownloadService.getInstance().getDownloadsByState(1);
        if (datas != null && datas.size() > 0) {
            dividerView.setVisibility(View.VISIBLE);
            for (DownloadData data : datas) {
                GameModel model = new GameModel();
                model.setId(data.getDownloadId());
                model.setName(data.getDownloadName());
                model.setIcon(data.getDownloadImagePath());
                model.setPackages(data.getDownloadPackage());
                model.setSize(data.getDownloadSize());
                model.setUrl(data.getDownloadPath());
                model.setVersionName(data.getDownloadVersionName());
                model.setDownloadRoute(1);
                if (!localGames.contains(model)) {
                	// Inserting at index 0 reverses the order, so downloads A then B end up as B,
                	// A. Duplicates are skipped according to GameModel's equals.
                	localGames.add(0, model);
                }
            }
            // gameList was cleared above and localGames is non-empty here, so this prepends every
            // local game.
            if (!gameList.containsAll(localGames)) {
            	gameList.addAll(0, localGames);
            }
        }
        // One-shot: the flag is cleared before the callback, so later calls skip it.
        if (MainActivity.isInitialized) {
        	MainActivity.isInitialized = false;
        	mainCallback.onStateChanged(true);
        }
    }
    
    @Override
    public void onEvent(int resultCode, Object... result) {
        // Code 100 with the update-all action refreshes only those adapters whose lists already
        // hold items.
        if (resultCode == 100) {
            if (result.length > 0) {
				if (result[0].equals("action_update_all_data")) {
					if (momoList != null && momoList.size() > 0) {
						momoAdapter.notifyDataSetChanged();
					}
					if (gameList != null && gameList.size() > 0) {
						downloadAdapter.notifyDataSetChanged();
					}
                }
            }
        }
        if (resultCode == 1) {
            // The promo response supplies the model. Its id, name, description and package are
            // then overwritten with fixed values, and the list is reset to hold only this one
            // entry.
            if (result[0].equals(ServerApi.momoStrategyUrl)) {
            	momoModel = (MomoModel) result[1];
            	momoModel.setId("111");
            	momoModel.setName(getString(R.string.momo_title));
            	momoModel.setDescription(getString(R.string.momo_sub_title));
            	momoModel.setPackages("com.briratec.momo");
            	momoList.clear();
            	momoList.add(momoModel);
                momoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_setting_app_version:
            	// The loading dialog shown here is dismissed by SettingHandler when message 99
            	// arrives; manual mode is set on the checker before the check starts.
            	showLoading("版本检测中...");
            	UpdateChecker checker = new UpdateChecker(getActivity(), new AppVersionModel(getActivity()), handler);
            	checker.setManualCheck(true);
            	checker.checkUpdate();
                break;
            case R.id.ll_setting_home_itmo:
                // Both link rows open WebViewActivity with a fixed address, a title, and a flag
                // marking the launch as coming from settings.
                Intent homeIntent = new Intent(getActivity(), WebViewActivity.class);
                homeIntent.putExtra(WebViewActivity.EXTRA_URL, "http://m.portal.example/");
                homeIntent.putExtra(WebViewActivity.EXTRA_TITLE, getString(R.string.home));
                homeIntent.putExtra(WebViewActivity.EXTRA_FROM_SETTING, true);
                startActivity(homeIntent);
                break;
            case R.id.ll_setting_weixin_itmo:
            	// Copies a fixed account ID to the clipboard as plain text and confirms with a
            	// short toast.
            	ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);  
            	ClipData data = ClipData.newPlainText(null, "sample_wechat_id");
            	clipboard.setPrimaryClip(data);
                Toast.makeText(getActivity(), "已复制", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_setting_weibo_itmo:
            	Intent weiboIntent = new Intent(getActivity(), WebViewActivity.class);
                weiboIntent.putExtra(WebViewActivity.EXTRA_URL, "http://weibo.example/u/1000000000");
                weiboIntent.putExtra(WebViewActivity.EXTRA_TITLE, getString(R.string.weibo));
                weiboIntent.putExtra(WebViewActivity.EXTRA_FROM_SETTING, true);
                startActivity(weiboIntent);
                break;
            case R.id.ll_setting_about_itmo:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
        }
    }
}
