/*
 * Runs each game download on its own thread. It saves a state-0 record before fetching and marks
 * the record state 1 once the file is written, or deletes the record if the fetch fails. Percent
 * values sit in a map under the game id only while the download runs. Each change of that map is
 * posted to the main thread, where every registered listener gets onResult(100,
 * "action_update_all_data").
 */
package com.briratec.hyrz.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.androidquery.AQuery;
import com.briratec.hyrz.interfaces.ApiResultCallback;
import com.briratec.hyrz.model.AppVersionModel;
import com.briratec.hyrz.model.GameModel;
import com.briratec.hyrz.util.PreferencesUtil;
import com.briratec.hyrz.util.ServerApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Downloads games in the background, records them in DownloadService and tells its listeners
 * onResult(100, "action_update_all_data") whenever a download moves on.
 */
public class DownloadManager {

	/**
	 * Created eagerly, so all callers share the same map and listeners.
	 */
	private static final DownloadManager instance = new DownloadManager();

	/**
	 * Duplicate registrations are ignored and listeners are told in the order they registered;
	 * nothing is ever removed.
	 */
	private final Set<ApiResultCallback> listeners = new LinkedHashSet<ApiResultCallback>();
	private final Map<String, Integer> progress = new HashMap<String, Integer>();
	/**
	 * Bound to the main looper, so listeners may touch views.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static DownloadManager getInstance() {
		return instance;
	}

	public void registerListener(ApiResultCallback listener) {
		listeners.add(listener);
	}

	/** The percentage done of a running download, or null when none runs for this id. */
	public synchronized Integer getProgress(String id) {
		return progress.get(id);
	}

	public void download(Context context, final GameModel game) {
		// A second tap while the same id is downloading does nothing.
		if (getProgress(game.getId()) != null) {
			return;
		}
		AppVersionModel version = new AppVersionModel(context);
		// The download is reported to the server before anything is fetched or stored.
		ServerApi.reportDownload(new AQuery(context), PreferencesUtil.getUuid(), PreferencesUtil.getChannel(),
				game.getId(), game.getUrl(), version.getVersionName(),
				String.valueOf(version.getVersionCode()), String.valueOf(game.getDownloadRoute()));
		final DownloadData data = new DownloadData();
		data.setDownloadId(game.getId());
		data.setDownloadName(game.getName());
		data.setDownloadImagePath(game.getIcon());
		data.setDownloadPackage(game.getPackages());
		data.setDownloadSize(game.getSize());
		data.setDownloadVersionName(game.getVersionName());
		data.setDownloadPath(new File(version.getDownloadPath(), game.getId() + ".apk").getAbsolutePath());
		// Saving before the thread starts makes a record visible, in state 0, as soon as the tap
		// is handled.
		DownloadService.getInstance().save(data);
		// Setting 0 marks the download as running, so GameRow shows "0%" and later taps are
		// ignored.
		setProgress(game.getId(), 0);
		new Thread() {
			public void run() {
				try {
					fetch(game.getUrl(), data);
					// The state changes to 1 only after fetch returns, once the streams are
					// closed.
					data.setState(1);
					DownloadService.getInstance().save(data);
				} catch (Exception e) {
					e.printStackTrace();
					DownloadService.getInstance().delete(data.getDownloadId());
				}
				// Removing the entry happens on success and on failure alike, which lets the game
				// be downloaded again and tells the listeners.
				setProgress(game.getId(), null);
			}
		}.start();
	}

	private void fetch(String url, DownloadData data) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(20000);
		connection.setReadTimeout(20000);
		// This is -1 when the server sends no length, and in that case no percent is reported
		// while bytes arrive.
		int length = connection.getContentLength();
		try (InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(data.getDownloadPath())) {
			byte[] buffer = new byte[4096];
			int done = 0;
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
				done += n;
				if (length > 0) {
					// For example, 2048 of 8192 bytes gives 25.
					setProgress(data.getDownloadId(), done * 100 / length);
				}
			}
		}
	}

	private void setProgress(String id, Integer percent) {
		synchronized (this) {
			// Listeners are posted only on a real change: putting the value already stored, or
			// removing an id with no entry, returns early.
			if (percent == null ? progress.remove(id) == null : percent.equals(progress.put(id, percent))) {
				return;
			}
		}
		handler.post(new Runnable() {
			public void run() {
				for (ApiResultCallback listener : listeners) {
					listener.onResult(100, "action_update_all_data");
				}
			}
		});
	}
}
