/*
 * Persists the loading-image toggle by writing each checked-state change straight to
 * PreferencesUtil. SettingFragment restores the toggle from the same flag before it attaches this
 * listener, so restoring the toggle does not write the flag back.
 */
package com.briratec.hyrz.fragment;

import android.widget.CompoundButton;

import com.briratec.hyrz.util.PreferencesUtil;

class LoadingImageSwitchListener implements CompoundButton.OnCheckedChangeListener {

	private final SettingFragment fragment;
	
	LoadingImageSwitchListener(SettingFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferencesUtil.saveLoadingImgFlag(isChecked);
    }

}
