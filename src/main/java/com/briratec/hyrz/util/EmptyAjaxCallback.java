/*
 * Callback that receives a response and ignores it; ServerApi.reportDownload uses it where no
 * result is needed.
 */
package com.briratec.hyrz.util;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

class EmptyAjaxCallback extends AjaxCallback{

	@Override
	public void callback(String url, Object o, AjaxStatus status) {
		handleResponse(url, (String) o, status);
	}

	public void handleResponse(String url, String response,
			AjaxStatus status) {
	}

}
