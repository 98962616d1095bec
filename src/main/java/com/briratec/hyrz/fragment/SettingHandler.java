/*
 * Handles messages sent to SettingFragment's handler. 99 dismisses the loading dialog, 97 hides
 * the divider and the download list, and 98 does the same and then reports true through
 * SettingFragment.mainCallback.
 */
package com.briratec.hyrz.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SettingHandler extends Handler {

	private final SettingFragment fragment;
	
	SettingHandler(SettingFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 99) {
        	fragment.dismissLoading();
        }
        if (msg.what == 98) {
        	fragment.dividerView.setVisibility(View.GONE);
        	fragment.downloadList.setVisibility(View.GONE);
        	SettingFragment.mainCallback.onStateChanged(true);
        }
        if (msg.what == 97) {
        	fragment.dividerView.setVisibility(View.GONE);
        	fragment.downloadList.setVisibility(View.GONE);
        }
    }
	
}
