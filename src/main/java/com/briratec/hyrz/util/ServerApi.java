/*
 * Issues the app's HTTP requests and keeps a small object cache. Each load method fills a URL
 * template, attaches the matching AjaxCallback with a five-second timeout and sends the request
 * through AQuery. The callbacks then parse the reply and call writeCache and readCache. Cached
 * values are any Serializable written with Java serialization to app-private files. Any '/' in a
 * key becomes '_', so URL-like keys form valid file names.
 */
package com.briratec.hyrz.util;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.briratec.hyrz.BaseApplication;
import com.briratec.hyrz.interfaces.ApiResultCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ServerApi {

	/**
	 * The hyrz.host system property can override the host. Every URL constant is built from it
	 * once, at class initialization, so a later change has no effect.
	 */
	private static String host = System.getProperty("hyrz.host", "http://mobile.guideapp.example");
	public static final String downloadAppUrl = host + "/log/downloadApp_128";
	
	public static final String momoStrategyUrl = host + "/strategy/momo";
	/**
	 * PreferencesUtil.getChannel is called once, when ServerApi is first loaded, and its value
	 * stays fixed in this string.
	 */
	public static final String strategyUpdateUrl = host+"/client/strategyUpdate?channel=" + PreferencesUtil.getChannel() + "&type=hyrz";
	public static final String postViewUrl = host + "/post2/view?id=";
	public static final String wikiTagUrl = host + "/wiki/hyrz/tag";
	public static final String wikiTjUrl = host +"/wiki/hyrz/tj";
	public static final String wikiListUrl = host +"/wiki/hyrz/wikilist?type=%s";
	public static final String newsZanUrl = host +"/news/zan?id=%s&device_id=%s&zan=%d";
	public static final String adStrategyUrl = host +"/strategy/ad?type=vainglory_itmo&system=0";
	
	/**
	 * Besides being formatted per request, this unformatted template serves as the cache-key
	 * prefix in DataListAjaxCallback and AdAjaxCallback, so its text shapes those cache file
	 * names.
	 */
	public static final String wikiHomeUrl = host + "/wiki/hyrz/home?type=%s&pageSize=%d&pageIndex=%d";
	public static final String newsSearchUrl = host + "/news/zhuanquSearch?zhuanqu=hyrz&key=%s&pageSize=%d&pageIndex=%d";
	
	public static void loadMomoStrategy(AQuery aq, ApiResultCallback listener) {
		AjaxCallback callback = new MomoAjaxCallback(listener);
		callback.timeout(5 * 1000);
		aq.ajax(momoStrategyUrl, String.class, callback);
	}
	
	public static void loadWikiList(AQuery aq, ApiResultCallback listener, String type) {
		AjaxCallback callback = new IllustratedListCallback(listener);
		callback.timeout(5 * 1000);
		aq.ajax(String.format(wikiListUrl, type) , String.class, callback);
	}
	
	public static void likeNews(AQuery aq, ApiResultCallback listener, String newsId, int zan) {
		AjaxCallback callback = new LikeCallback(listener, zan);
		callback.timeout(5 * 1000);
		aq.ajax(String.format(newsZanUrl, newsId, PreferencesUtil.getUuid(), zan), String.class, callback);
	}
	
	public static void loadWikiHome(AQuery aq, ApiResultCallback listener, String type, int pageSize, int pageIndex) {
		// Type "12" with pageSize 20 and pageIndex 1 gives
		// /wiki/hyrz/home?type=12&pageSize=20&pageIndex=1. The type and page also go to the
		// callback to decide caching.
		String url = String.format(wikiHomeUrl,type, pageSize, pageIndex);
		AjaxCallback callback = new DataListAjaxCallback(type, pageIndex, listener);
		callback.timeout(5 * 1000);
		aq.ajax(url, String.class, callback);
	}
	
	public static void reportDownload(AQuery aq, String deviceId, String channel, String subjectId, String downloadUrl, 
			String appVersionName, String appVersionCode, String type) {
		AjaxCallback callback = new EmptyAjaxCallback();
		callback.timeout(5 * 1000);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("device_id", deviceId);
		map.put("channel", channel);
		map.put("res_subject_id", subjectId);
		map.put("url", downloadUrl);
		map.put("app_version_name", appVersionName);
		map.put("momo_version_code", appVersionCode);
		map.put("type", type);
		// Passing a parameter map makes AQuery send the fields as a POST form, and
		// EmptyAjaxCallback discards the reply.
		aq.ajax(downloadAppUrl, map, String.class, callback);
	}
	
	public static void loadAd(AQuery aq, ApiResultCallback listener) {
		AjaxCallback callback = new AdAjaxCallback(listener);
		callback.timeout(5 * 1000);
		aq.ajax(adStrategyUrl, String.class, callback);
	}
	
	/**
	 * Returns true only after the object is written and flushed; any exception, such as a
	 * non-serializable element, is printed and returns false. MODE_PRIVATE replaces an earlier
	 * file under the same key. Key "equip_tag" is used as is, while "/wiki/x" becomes "_wiki_x".
	 */
	public static boolean writeCache(Serializable object, String fileName) {
		fileName = fileName.replace('/', '_');
		FileOutputStream fileOutput = null;
		ObjectOutputStream objectOutput = null;
		try {
			fileOutput = BaseApplication.getInstance().openFileOutput(fileName, Context.MODE_PRIVATE);
			objectOutput = new ObjectOutputStream(fileOutput);		
			objectOutput.writeObject(object);
			objectOutput.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each close is guarded separately, so a failure closing one stream does not skip the
			// other.
			if (objectOutput != null) {
				try {
					objectOutput.close();
				} catch (Exception ignored) {
				}
			}
			if (fileOutput != null) {
				try {
					fileOutput.close();
				} catch (Exception ignored) {
				}
			}
		}
		return false;
	}
	
	/**
	 * Expects a name that readCache has already sanitized, and looks in the app's private files
	 * directory.
	 */
	private static boolean cacheExists(String fileName) {
		File file = BaseApplication.getInstance().getFileStreamPath(fileName);
		return file.exists();
	}
	
	/**
	 * Returns null when the file is missing or unreadable. Callers cast the result to the type
	 * they stored, so each key must be read back as the type written under it.
	 */
	public static Serializable readCache(String fileName) {
		fileName = fileName.replace('/', '_');
		FileInputStream fileInput = null;
		ObjectInputStream objectInput = null;
		Serializable object = null;
		// FileNotFoundException is still caught below in case the file disappears between this
		// check and the open.
		if (!cacheExists(fileName)) {
			return null;
		}
		try {
			fileInput = BaseApplication.getInstance().openFileInput(fileName);
			objectInput = new ObjectInputStream(fileInput);
			object = (Serializable) objectInput.readObject();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
			// a cache written by an incompatible class version is useless, so drop it
			if (e instanceof InvalidClassException) {
				File file = BaseApplication.getInstance().getFileStreamPath(fileName);
				file.delete();
			}
		} finally {
			try {
				// Either stream can still be null when opening failed; the empty catches absorb
				// that as well.
				objectInput.close();
			} catch (Exception e) {
			}
			try {
				fileInput.close();
			} catch (Exception e) {
			}
		}
		return object;
	}
	
	public static void searchNews(AQuery aq, ApiResultCallback listener, String key, int pageSize, int pageIndex) {
		String url = String.format(newsSearchUrl, key, pageSize, pageIndex);
		AjaxCallback callback = new SearchAjaxCallback(listener);
		callback.timeout(5 * 1000);
		aq.ajax(url, String.class, callback);
	}
	
	public static void loadTags(AQuery aq, ApiResultCallback listener) {
		// TagAjaxCallback caches under "tag", separately from loadEquipTags, whose callback uses
		// "equip_tag".
		AjaxCallback callback = new TagAjaxCallback(listener);
		callback.timeout(5 * 1000);
		aq.ajax(wikiTagUrl, String.class, callback);
	}
	
	public static void loadEquipTags(AQuery aq, ApiResultCallback listener) {
		AjaxCallback callback = new EquipTagAjaxCallback(listener);
		callback.timeout(5 * 1000);
		aq.ajax(wikiTjUrl, String.class, callback);
	}
}
