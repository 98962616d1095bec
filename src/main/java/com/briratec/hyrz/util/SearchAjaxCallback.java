/*
 * Parses a page of news search results from data.dataList into DataModel items and sends them with
 * code 1 and the newsSearchUrl template. Results are never cached: a missing response gives 3. Any
 * parse failure, including a reply without "data" or "dataList", gives 2.
 */
package com.briratec.hyrz.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.briratec.hyrz.interfaces.ApiResultCallback;
import com.briratec.hyrz.model.DataModel;

import java.util.List;

class SearchAjaxCallback extends AjaxCallback {

	private final ApiResultCallback listener;

	SearchAjaxCallback(ApiResultCallback apiResultCallback) {
		listener = apiResultCallback;
	}

	@Override
	public void callback(String url, Object o, AjaxStatus status) {
		handleResponse(url, (String) o, status);
	}

	public void handleResponse(String url, String response, AjaxStatus status) {
		if (response != null) {
			try {
				JSONObject json = JSON.parseObject(response);
				JSONObject data = json.getJSONObject("data");
				JSONArray dataList = data.getJSONArray("dataList");
				List<DataModel> resultList = JSON.parseArray(
						dataList.toString(), DataModel.class);
				listener.onResult(1, ServerApi.newsSearchUrl, resultList);
			} catch (Exception e) {
				listener.onError(2);
			}
		} else {
			listener.onError(3);
		}
	}

}
