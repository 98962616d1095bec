package com.briratec.hyrz.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the news tags and the recommended (equip) tags last loaded from the server or its cache.
 */
public class TagRepository {

	private static final List<TagModel> tags = new ArrayList<TagModel>();
	private static final List<TagModel> recommendTags = new ArrayList<TagModel>();

	public static List<TagModel> getTags() {
		return new ArrayList<TagModel>(tags);
	}

	public static void saveTags(List<TagModel> list) {
		tags.clear();
		tags.addAll(list);
	}

	public static void clearTags() {
		tags.clear();
	}

	public static List<TagModel> getRecommendTags() {
		return new ArrayList<TagModel>(recommendTags);
	}

	public static void saveEquipTags(List<TagModel> list) {
		recommendTags.clear();
		recommendTags.addAll(list);
	}
}
