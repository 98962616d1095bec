/*
 * A serializable name and type pair with plain getters and setters, kept in lists by
 * TagRepository.
 */
package com.briratec.hyrz.model;

import java.io.Serializable;

public class TagModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
