package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the push SDK, which no package registry serves: it logs what it is given and keeps
 * whether push work was started; no push ever arrives.
 */
public class PushManager {

	private static final String TAG = "PushManager";
	private static boolean started;

	public static void startWork(Context context, int loginType, String apiKey) {
		started = true;
		Log.i(TAG, "startWork " + loginType + " " + apiKey);
	}

	public static void stopWork(Context context) {
		started = false;
		Log.i(TAG, "stopWork");
	}

	public static boolean isPushEnabled(Context context) {
		return started;
	}
}
