package com.briratec.hyrz.interfaces;

import java.util.List;

/**
 * Receives the replies of ServerApi's calls: resultCode 1 carries the request URL and its data.
 */
public interface ApiResultCallback {

	void onResult(int resultCode, Object... result);

	void onError(int errorCode);

	void onResultWithAds(int resultCode, String url, List data, List adverts);
}
