package com.briratec.hyrz.model;

/**
 * The momo app offered in Settings: a game row with a description.
 */
public class MomoModel extends GameModel {

	private static final long serialVersionUID = 1L;

	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
