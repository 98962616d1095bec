/*
 * Parses the ad-strategy reply into a one-element GameModel list, caches it and hands it to the
 * listener. When no response body arrives, it replays the cached list instead. Code 1 means data
 * was delivered, 2 that parsing threw, and 3 that there was no response and no usable cache.
 */
package com.briratec.hyrz.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.briratec.hyrz.interfaces.ApiResultCallback;
import com.briratec.hyrz.model.GameModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class AdAjaxCallback extends AjaxCallback{
	
	private final ApiResultCallback listener;
	
	AdAjaxCallback(ApiResultCallback apiResultCallback){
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
				List<GameModel> adList = new ArrayList<GameModel>();
				JSONObject data = JSON.parseObject(response);
				// A reply without a "data" object makes this line throw, which ends in onError(2).
				GameModel adModel = JSON.parseObject(data.getJSONObject("data")
						.toString(), GameModel.class);
				adList.add(adModel);
				if (adList != null && adList.size() > 0) {
					// The cache key is the unformatted wikiHomeUrl template plus "ad"; writeCache
					// turns its slashes into underscores to form the file name.
					ServerApi.writeCache((Serializable) adList, ServerApi.wikiHomeUrl + "ad");
				}
				listener.onResult(1, ServerApi.adStrategyUrl, adList);
			} catch (Exception e) {
				listener.onError(2);
			}
		} else {
			// readCache returns null when nothing was stored, which leads to onError(3).
			List<GameModel> adList = (List<GameModel>) ServerApi
					.readCache(ServerApi.wikiHomeUrl + "ad");
			if (adList != null && adList.size() > 0) {
				listener.onResult(1, ServerApi.adStrategyUrl, adList);
			} else {
				listener.onError(3);
			}
		}
	}
}
