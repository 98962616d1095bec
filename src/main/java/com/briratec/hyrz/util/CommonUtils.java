/*
 * Static helpers with no shared state. They parse "dp"/"dip" strings and convert dips to pixels,
 * read this app's PackageInfo, and build Universal Image Loader options to show images. They also
 * start an APK install, launch another installed app and split comma lists. displayImage does
 * nothing unless PreferencesUtil's loading-image flag is set.
 */
package com.briratec.hyrz.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;

import com.briratec.hyrz.util.app.AppInfo;
import com.briratec.hyrz.util.app.InstalledApps;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommonUtils {
	
	public static float parseDimension(String s) {
		// "16dp" gives 16.0 here, and "16dip" (which has no "dp" in it) gives 16.0 from the second
		// branch. A string with neither suffix, such as "16px", reaches parseFloat unchanged and
		// throws NumberFormatException.
		if (s.indexOf("dp") != -1) {
			return Float.parseFloat(s.replace("dp", ""));
		} else {
			return Float.parseFloat(s.replace("dip", ""));
		}
	}

	public static int dipToPixels(float dipValue, Resources resources) {
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// The cast truncates toward zero rather than rounding: 1.5 dip at density 1.5 gives 2.25
		// and returns 2.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dipValue, metrics);
	}

	public static PackageInfo getPackageInfo(Context context)
			throws PackageManager.NameNotFoundException {
		// Flag 0 requests none of the optional PackageInfo fields.
		return context.getPackageManager().getPackageInfo(
				context.getPackageName(), 0);
	}

	public static DisplayImageOptions buildDisplayOptions(ImageScaleType scaleType) {
		// Null placeholders mean nothing is drawn while loading, for an empty URI or on failure.
		// RGB_565 stores two bytes per pixel and no alpha, and results are cached both in memory
		// and on disk.
		return new DisplayImageOptions.Builder()
			.showImageOnLoading(null)
			.showImageForEmptyUri(null)
			.showImageOnFail(null)
			.imageScaleType(scaleType)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(new SimpleBitmapDisplayer())
			.build();
	}
	
	/** Shows the image at url in view, while the loading-image setting is on. */
	public static void displayImage(String url, ImageView view) {
		if (PreferencesUtil.isLoadingImgFlag()) {
			ImageLoader.getInstance().displayImage(url, view, buildDisplayOptions(ImageScaleType.EXACTLY));
		}
	}

	public static void installApk(Context context, File apkFile) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
	public static boolean launchApp(Context context, String packageName) {
		// The app is started only when InstalledApps finds the package, and any exception while
		// starting its launch intent leaves the result false.
		AppInfo appInfo = InstalledApps.findApp(context, packageName);
		boolean isLaunch = false;
		if (appInfo != null) {
			try {
				Intent intent = context.getPackageManager()
						.getLaunchIntentForPackage(packageName);
				context.startActivity(intent);
				isLaunch = true;
			} catch (Exception e) {
				System.out.print(appInfo);
			}
		}
		return isLaunch;
	}
	
	/**
	 * Returns null, not an empty list, for null or "". Every comma splits and empty pieces are
	 * kept: "a,,b," yields "a", "", "b", "".
	 */
	public static List<String> splitComma(String s) {
		if (s == null || s.equals("")) {
			return null;
		}
		List<String> list = new ArrayList<String>();
		String remain = s;
		int index = remain.indexOf(',');
		while (index != -1) {
			list.add(remain.substring(0, index));
			remain = remain.substring(index + 1);
			index = remain.indexOf(',');
		}
		list.add(remain);
		return list;
	}
}
