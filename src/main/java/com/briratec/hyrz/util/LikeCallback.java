/*
 * Reads data.count from an ajax reply and reports it under newsZanUrl. A parse failure gives error
 * 2, and no reply gives error 3.
 */
package com.briratec.hyrz.util;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.briratec.hyrz.interfaces.ApiResultCallback;

/**
 * Hands the news item's like count to the listener, with the zan value that was sent.
 */
class LikeCallback extends AjaxCallback{

	private final ApiResultCallback listener;
	/**
	 * Set once at construction and passed back unchanged as the result's last argument.
	 */
	private final int zan;

	LikeCallback(ApiResultCallback apiResultCallback, int zan) {
		listener = apiResultCallback;
		this.zan = zan;
	}

	@Override
	public void callback(String url, Object o, AjaxStatus status) {
		handleResponse(url, (String) o, status);
	}

	public void handleResponse(String url, String response,
			AjaxStatus status) {
		if (response != null) {
			try {
				// getIntValue yields 0 when count is absent, but a missing data object throws here
				// and becomes error 2.
				int count = JSON.parseObject(response).getJSONObject("data").getIntValue("count");
				listener.onResult(1, ServerApi.newsZanUrl, count, zan);
			} catch (Exception e) {
				listener.onError(2);
			}
		} else {
			listener.onError(3);
		}
	}
}
