/*
 * Stores the download records as one list in ServerApi's cache under a single name. Each read and
 * each write goes through the whole list, and the public methods are synchronized so a save and a
 * delete on different threads cannot overwrite each other's changes.
 */
package com.briratec.hyrz.download;

import com.briratec.hyrz.util.ServerApi;

import java.util.ArrayList;
import java.util.List;

/**
 * The download records, kept in the app's file cache so that they outlive the app.
 */
public class DownloadService {

	private static final String CACHE_NAME = "downloads";
	private static final DownloadService instance = new DownloadService();

	public static DownloadService getInstance() {
		return instance;
	}

	@SuppressWarnings("unchecked")
	private ArrayList<DownloadData> readAll() {
		// No cache yet, or an empty read, gives null, which becomes a new empty list.
		ArrayList<DownloadData> list = (ArrayList<DownloadData>) ServerApi.readCache(CACHE_NAME);
		return list == null ? new ArrayList<DownloadData>() : list;
	}

	/**
	 * This filters a fresh copy read from the cache, so changing the result changes nothing
	 * stored.
	 */
	public synchronized List<DownloadData> getDownloadsByState(int state) {
		List<DownloadData> result = new ArrayList<DownloadData>();
		for (DownloadData data : readAll()) {
			if (data.getState() == state) {
				result.add(data);
			}
		}
		return result;
	}

	public synchronized DownloadData getDownload(String id) {
		return find(readAll(), id);
	}

	/** Adds the record, or replaces the one with the same id. */
	public synchronized void save(DownloadData data) {
		ArrayList<DownloadData> list = readAll();
		// When no record has this id, find returns null and removing null leaves the list
		// unchanged, so the save acts as an add.
		list.remove(find(list, data.getDownloadId()));
		list.add(data);
		ServerApi.writeCache(list, CACHE_NAME);
	}

	public synchronized void delete(String id) {
		ArrayList<DownloadData> list = readAll();
		// Deleting an id that is absent still writes the unchanged list back.
		list.remove(find(list, id));
		ServerApi.writeCache(list, CACHE_NAME);
	}

	private static DownloadData find(List<DownloadData> list, String id) {
		for (DownloadData data : list) {
			// The first match wins; save keeps at most one record per id.
			if (data.getDownloadId().equals(id)) {
				return data;
			}
		}
		return null;
	}
}
