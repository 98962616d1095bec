/*
 * Callback a host registers to hear of state changes; in this package SettingFragment and
 * SettingHandler call it, passing true.
 */
package com.briratec.hyrz.fragment;

public interface FragmentCallback {
	
	void onStateChanged(boolean state);
	
}
