/*
 * Loads the equipment tag list from data.dataList, saves it to TagRepository as equip tags and
 * delivers it to the listener. A non-empty reply is also cached as "equip_tag". When no response
 * arrives, that cache is replayed into the repository the same way. Code 2 reports a parse error
 * and 3 means there is nothing to show.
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

class EquipTagAjaxCallback extends AjaxCallback{

	private final ApiResultCallback listener;

	EquipTagAjaxCallback(ApiResultCallback apiResultCallback) {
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
				JSONObject json = JSON.parseObject(response);
				JSONObject data = json.getJSONObject("data");
				JSONArray dataList = data.getJSONArray("dataList");
				List<TagModel> tagsModel = JSON.parseArray(dataList.toString(),TagModel.class);
				if (tagsModel.size() > 0) {
					// An empty list is not cached, so the last non-empty tags survive offline, yet
					// it is still saved to TagRepository and delivered.
					ServerApi.writeCache((Serializable) tagsModel, "equip_tag");
				}
				TagRepository.saveEquipTags(tagsModel);
				listener.onResult(1, ServerApi.wikiTjUrl, tagsModel);
			} catch (Exception e) {
				listener.onError(2);
			}
		} else {
			// This class clears no repository entries, so when both the response and the cache are
			// missing TagRepository is left untouched.
			List<TagModel> tagsModel = (List<TagModel>) ServerApi.readCache("equip_tag");
			if (tagsModel != null && tagsModel.size() > 0) {
				TagRepository.saveEquipTags(tagsModel);
				listener.onResult(1, ServerApi.wikiTjUrl, tagsModel);
			} else {
				listener.onError(3);
			}
		}
	}
}
