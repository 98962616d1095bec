/*
 * Loads the wiki tag list from data.dataList, caches a non-empty list under "tag", saves it to
 * TagRepository and passes it to the listener with the wikiTagUrl constant. With no response it
 * replays the cached list the same way. Code 1 means delivered, 2 a parse error and 3 nothing to
 * show.
 */
package com.briratec.hyrz.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.briratec.hyrz.interfaces.ApiResultCallback;
import com.briratec.hyrz.model.TagModel;
import com.briratec.hyrz.model.TagRepository;

import java.io.Serializable;
import java.util.List;

class TagAjaxCallback extends AjaxCallback{

	private final ApiResultCallback listener;

	TagAjaxCallback(ApiResultCallback apiResultCallback) {
		listener = apiResultCallback;
	}

	@Override
	public void callback(String url, Object o, AjaxStatus status) {
		handleResponse(url, (String) o, status);
	}

	public void handleResponse(String url, String response,
			AjaxStatus status) {
		// clearTags runs before any branch, so it takes effect even when the call ends in
		// onError(2) or onError(3).
		TagRepository.clearTags();

		if (response != null) {
			try {
				JSONObject json = JSON.parseObject(response);
				JSONObject data = json.getJSONObject("data");
				JSONArray dataList = data.getJSONArray("dataList");
				List<TagModel> tagsModel = JSON.parseArray(dataList.toString(),TagModel.class);
				// Empty replies are not cached, so the last non-empty list stays available
				// offline.
				if (tagsModel.size() > 0) {
					ServerApi.writeCache((Serializable) tagsModel, "tag");
				}
				TagRepository.saveTags(tagsModel);
				listener.onResult(1, ServerApi.wikiTagUrl, tagsModel);
			} catch (Exception e) {
				listener.onError(2);
			}
		} else {
			List<TagModel> tagsModel = (List<TagModel>) ServerApi
					.readCache("tag");
			if (tagsModel != null && tagsModel.size() > 0) {
				TagRepository.saveTags(tagsModel);
				listener.onResult(1, ServerApi.wikiTagUrl, tagsModel);
			} else {
				listener.onError(3);
			}
		}
	}
}
