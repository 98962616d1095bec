/*
 * Maps the whole momo strategy reply straight onto one MomoModel and reports it with code 1. A
 * parse exception reports 2 and a missing response reports 3. Nothing is cached, so there is no
 * offline fallback.
 */
package com.briratec.hyrz.util;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.briratec.hyrz.interfaces.ApiResultCallback;
import com.briratec.hyrz.model.MomoModel;

class MomoAjaxCallback extends AjaxCallback{
	
	private final ApiResultCallback listener;
	
	MomoAjaxCallback(ApiResultCallback apiResultCallback){
		listener = apiResultCallback;
	}

	@Override
	public void callback(String url, Object o, AjaxStatus status) {
		handleResponse(url, (String) o, status);
	}

	public void handleResponse(String url, String response,
			AjaxStatus status) {
		if (response != null) {
			try {
				MomoModel momoModel = JSON.parseObject(response,
						MomoModel.class);
				listener.onResult(1, ServerApi.momoStrategyUrl, momoModel);
			} catch (Exception e) {
				listener.onError(2);
			}
		} else {
			listener.onError(3);
		}
	}
}
