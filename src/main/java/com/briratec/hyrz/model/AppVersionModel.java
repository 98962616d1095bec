package com.briratec.hyrz.model;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.briratec.hyrz.util.CommonUtils;

/**
 * A version of the app: built from a Context it is the installed one, with the folder that
 * downloads go to; parsed from the server's reply it is the newest one, with its url.
 */
public class AppVersionModel {

	private int versionCode;
	private String versionName;
	private String url;
	private String downloadPath;

	public AppVersionModel() {
	}

	public AppVersionModel(Context context) {
		try {
			PackageInfo info = CommonUtils.getPackageInfo(context);
			versionCode = info.versionCode;
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		downloadPath = context.getExternalFilesDir("download").getAbsolutePath();
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDownloadPath() {
		return downloadPath;
	}
}
