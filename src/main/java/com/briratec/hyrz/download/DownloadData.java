/*
 * One game download as it is stored in the download cache. It copies the game's id, name, icon,
 * package, size and version when the download starts, along with the path of its file.
 * DownloadService finds records by id, and GameRow offers install only for state 1.
 */
package com.briratec.hyrz.download;

import java.io.Serializable;

/**
 * The record of one game download: state 0 while it runs, 1 once the file is complete.
 */
public class DownloadData implements Serializable {

	/**
	 * The records are serialized into the cache, so changing this class can stop stored records
	 * from being read back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The key DownloadService matches on; saving a record with an existing id replaces the old
	 * record.
	 */
	private String downloadId;
	private String downloadName;
	private String downloadImagePath;
	/**
	 * Kept so the stored record still knows which package the download installs.
	 */
	private String downloadPackage;
	private String downloadSize;
	/**
	 * Built as the app's external download folder plus the id and ".apk".
	 */
	private String downloadPath;
	private String downloadVersionName;
	/**
	 * 0 is set implicitly when the record is created and 1 after fetch completes; a failed
	 * download deletes its record instead of storing a third state.
	 */
	private int state;

	public String getDownloadId() {
		return downloadId;
	}

	public void setDownloadId(String downloadId) {
		this.downloadId = downloadId;
	}

	public String getDownloadName() {
		return downloadName;
	}

	public void setDownloadName(String downloadName) {
		this.downloadName = downloadName;
	}

	public String getDownloadImagePath() {
		return downloadImagePath;
	}

	public void setDownloadImagePath(String downloadImagePath) {
		this.downloadImagePath = downloadImagePath;
	}

	public String getDownloadPackage() {
		return downloadPackage;
	}

	public void setDownloadPackage(String downloadPackage) {
		this.downloadPackage = downloadPackage;
	}

	public String getDownloadSize() {
		return downloadSize;
	}

	public void setDownloadSize(String downloadSize) {
		this.downloadSize = downloadSize;
	}

	/** The downloaded file on the device. */
	public String getDownloadPath() {
		return downloadPath;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	public String getDownloadVersionName() {
		return downloadVersionName;
	}

	public void setDownloadVersionName(String downloadVersionName) {
		this.downloadVersionName = downloadVersionName;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
