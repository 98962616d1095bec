package com.briratec.hyrz.util.app;

import android.content.Context;
import android.content.pm.PackageInfo;

public class InstalledApps {

	/** The installed app with this package name, or null when it is not installed. */
	public static AppInfo findApp(Context context, String packageName) {
		if (packageName == null) {
			return null;
		}
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			return new AppInfo(info.packageName, info.versionName);
		} catch (Exception e) {
			return null;
		}
	}
}
