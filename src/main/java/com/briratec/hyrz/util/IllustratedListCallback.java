/*
 * Turns an ajax reply into a list of IllustratedModel for the listener. A non-empty list is
 * written to the cache, and that cache is read back when no reply arrived.
 */
package com.briratec.hyrz.util;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.briratec.hyrz.interfaces.ApiResultCallback;
import com.briratec.hyrz.model.IllustratedModel;

import java.io.Serializable;
import java.util.List;

class IllustratedListCallback extends AjaxCallback{

	private final ApiResultCallback listener;

	IllustratedListCallback(ApiResultCallback apiResultCallback) {
		listener = apiResultCallback;
	}

	@Override
	public void callback(String url, Object o, AjaxStatus status) {
		handleResponse(url, (String) o, status);
	}

	public void handleResponse(String url, String response,
			AjaxStatus status) {
		// The list is cached under its request URL, which names the type.
		if (response != null) {
			try {
				List<IllustratedModel> list = JSON.parseArray(JSON.parseObject(response)
						.getJSONObject("data").getJSONArray("dataList").toString(), IllustratedModel.class);
				// An empty list is still passed on but is not cached, so an older non-empty cached
				// list stays available when offline.
				if (list.size() > 0) {
					ServerApi.writeCache((Serializable) list, url);
				}
				listener.onResult(1, ServerApi.wikiListUrl, list);
			} catch (Exception e) {
				// Code 2 covers any parse failure, such as a missing data or dataList object. Code
				// 3 below means there was no reply and no usable cached list.
				listener.onError(2);
			}
		} else {
			List<IllustratedModel> list = (List<IllustratedModel>) ServerApi.readCache(url);
			if (list != null && list.size() > 0) {
				listener.onResult(1, ServerApi.wikiListUrl, list);
			} else {
				listener.onError(3);
			}
		}
	}
}
