package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the statistics SDK, which no package registry serves: it logs what it is given
 * and sends nothing anywhere.
 */
public class StatService {

	private static final String TAG = "StatService";

	public static void onResume(Object page) {
		Log.i(TAG, "onResume " + page.getClass().getSimpleName());
	}

	public static void onPause(Object page) {
		Log.i(TAG, "onPause " + page.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String eventId, String label, int count) {
		Log.i(TAG, "onEvent " + eventId + " " + label + " " + count);
	}
}
