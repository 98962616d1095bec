/*
 * An immutable pair of package name and version name; toString joins the two with a space.
 */
package com.briratec.hyrz.util.app;

/**
 * An app installed on the device.
 */
public class AppInfo {

	public final String packageName;
	public final String versionName;

	public AppInfo(String packageName, String versionName) {
		this.packageName = packageName;
		this.versionName = versionName;
	}

	@Override
	public String toString() {
		return packageName + " " + versionName;
	}
}
