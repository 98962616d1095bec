/*
 * A serializable advert holding a title, the url of its detail page and an image.
 */
package com.briratec.hyrz.model;

import java.io.Serializable;

public class AdvertModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String detail_url;
	private String image;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDetail_url() {
		return detail_url;
	}

	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
