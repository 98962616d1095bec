/*
 * Handles one page of the wiki home list by parsing data.dataList into DataModel items. For the
 * type key "1851" it also parses data.bannerShowList into AdvertModel banners, and both go to
 * onResultWithAds. On success, page 1 and the banners are cached, and they are replayed when no
 * response body arrives. Parse failures report 2, and an offline call with nothing cached reports
 * 3.
 */
package com.briratec.hyrz.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.briratec.hyrz.interfaces.ApiResultCallback;
import com.briratec.hyrz.model.AdvertModel;
import com.briratec.hyrz.model.DataModel;

import java.io.Serializable;
import java.util.List;

class DataListAjaxCallback extends AjaxCallback{
	
	private final ApiResultCallback listener;
	private final String key;
	/**
	 * pageIndex decides both whether a reply is cached and whether the cache may be read back.
	 */
	private final int pageIndex;
	
	DataListAjaxCallback(String key, int pageIndex, ApiResultCallback apiResultCallback){
		this.key = key;
		this.pageIndex = pageIndex;
		this.listener = apiResultCallback;
	}

	@Override
	public void callback(String url, Object o, AjaxStatus status) {
		handleResponse(url, (String) o, status);
	}

	public void handleResponse(String url, String response,
			AjaxStatus status) {
		if (response != null) {
			try {
				JSONObject json = JSON.parseObject(response);
				JSONObject data = json.getJSONObject("data");
				JSONArray dataList = data.getJSONArray("dataList");
				List<DataModel> dataModel = JSON.parseArray(
						dataList.toString(), DataModel.class);
				List<AdvertModel> advertList = null;
				// Only this key parses, caches and returns banners; for every other key advertList
				// stays null.
				if (key.equals("1851")) {
					JSONArray advertArray = data.getJSONArray("bannerShowList");
					advertList = JSON.parseArray(advertArray.toString(),AdvertModel.class);
					if(advertList.size()>0){
						// Banners live in their own cache entry and are written only when
						// non-empty, so an empty banner list keeps the earlier one.
						ServerApi.writeCache((Serializable) advertList,"bannerShowList" + key);
					}
				}
				// Only a non-empty first page is written, keyed by the wikiHomeUrl template plus
				// the type, so page 2 never overwrites it.
				if (pageIndex == 1 && dataModel.size()>0 ) {
					ServerApi.writeCache((Serializable) dataModel,ServerApi.wikiHomeUrl + key);
				}
				listener.onResultWithAds(1, ServerApi.wikiHomeUrl, dataModel,advertList);
			} catch (Exception e) {
				listener.onError(2);
			}
		} else {
			// Only page 1 is cached, so a later page offline is an error rather than page 1 again.
			List<DataModel> dataModel = pageIndex == 1 ? (List<DataModel>) ServerApi.readCache( ServerApi.wikiHomeUrl + key ) : null;
			if (dataModel != null && dataModel.size() > 0) {
				List<AdvertModel> advertList = null;
				if (key.equals("1851")) {
					// The banner cache can be absent while the list cache exists; the cached list
					// is then delivered with a null banner list.
					advertList = (List<AdvertModel>) ServerApi.readCache( "bannerShowList" + key);
				}
				listener.onResultWithAds(1, ServerApi.wikiHomeUrl, dataModel, advertList);
			} else {
				listener.onError(3);
			}
		}
	}

}
