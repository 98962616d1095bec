/*
 * Reads and writes a few settings in the private "hyrz" shared preferences, and reads manifest
 * meta-data. Each setter commits at once, synchronously.
 */
package com.briratec.hyrz.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.briratec.hyrz.BaseApplication;

import java.util.UUID;

/**
 * The app's stored settings, and the values its manifest carries as meta-data.
 */
public class PreferencesUtil {

	private static SharedPreferences preferences() {
		return BaseApplication.getInstance().getSharedPreferences("hyrz", Context.MODE_PRIVATE);
	}

	/**
	 * Returns null when the package lookup fails or the app has no metaData, since either case
	 * throws and is caught here; a missing key also gives null.
	 */
	public static String getMetaData(Context context, String key) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getChannel() {
		return getMetaData(BaseApplication.getInstance(), "channel");
	}

	/** A random id made on first use and kept as this device's id. */
	public static String getUuid() {
		String uuid = preferences().getString("uuid", null);
		// Only the first call writes a uuid, and later calls read it back, so the value stays the
		// same until the app's data is cleared.
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			preferences().edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	public static void saveLoadingImgFlag(boolean flag) {
		preferences().edit().putBoolean("loading_img", flag).commit();
	}

	public static boolean isLoadingImgFlag() {
		// Defaults to true when never saved, while the push-locks flag below defaults to false.
		return preferences().getBoolean("loading_img", true);
	}

	public static void savePushLocks(boolean locked) {
		preferences().edit().putBoolean("push_locks", locked).commit();
	}

	public static boolean isPushLocks() {
		return preferences().getBoolean("push_locks", false);
	}
}
