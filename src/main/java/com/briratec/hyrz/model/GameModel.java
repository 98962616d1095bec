/*
 * A game offered for download, read by the rows and DownloadManager. It carries the url of its
 * file, the package checked for installation and a route number sent with the download report.
 * Equality and hashing use only the id.
 */
package com.briratec.hyrz.model;

import java.io.Serializable;

/**
 * A downloadable game; two models with the same id are the same game.
 */
public class GameModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String icon;
	private String packages;
	private String size;
	private String url;
	private String versionName;
	private int downloadRoute;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getPackages() {
		return packages;
	}

	public void setPackages(String packages) {
		this.packages = packages;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public int getDownloadRoute() {
		return downloadRoute;
	}

	public void setDownloadRoute(int downloadRoute) {
		this.downloadRoute = downloadRoute;
	}

	@Override
	public boolean equals(Object o) {
		// A model with a null id equals no model, not even itself.
		return o instanceof GameModel && id != null && id.equals(((GameModel) o).id);
	}

	@Override
	public int hashCode() {
		// Hashing only the id matches equals, so two models of one game fall in the same hash
		// slot.
		return id == null ? 0 : id.hashCode();
	}
}
