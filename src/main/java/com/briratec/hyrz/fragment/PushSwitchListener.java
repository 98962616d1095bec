/*
 * Turns push delivery on or off when the push toggle flips. It starts or stops the push service,
 * stores the opposite of the checked state as the push-lock preference, and sets the fragment's
 * status text to the same strings that SettingFragment.refreshPushState shows at startup.
 */
package com.briratec.hyrz.fragment;

import android.widget.CompoundButton;

import com.baidu.android.pushservice.PushManager;
import com.briratec.hyrz.util.PreferencesUtil;

class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final SettingFragment fragment;
	
	PushSwitchListener(SettingFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            PushManager.startWork(fragment.getActivity(), 0,
                    PreferencesUtil.getMetaData(fragment.getActivity(), "api_key"));
            // A false lock means push is enabled; refreshPushState reads this flag to restore the
            // toggle.
            PreferencesUtil.savePushLocks(false);
            fragment.pushStatusView.setText("接收活动推送提醒");
        }else{
            PushManager.stopWork(fragment.getActivity().getApplicationContext());
            PreferencesUtil.savePushLocks(true);
            fragment.pushStatusView.setText("关闭活动提醒推送");
        }
    }

}
