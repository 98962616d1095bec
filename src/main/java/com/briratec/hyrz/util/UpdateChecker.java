package com.briratec.hyrz.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.briratec.hyrz.model.AppVersionModel;
import com.briratec.hyrz.view.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the server for the newest version, offers it, downloads it with progress and hands it to
 * the installer. The caller's handler gets 99 once the check has ended, whatever its outcome.
 */
public class UpdateChecker {

	final Context context;
	final AppVersionModel storage;
	final int currentVersionCode;
	final String updateUrl = ServerApi.strategyUpdateUrl;
	private final Handler listener;
	private boolean manualCheck;
	private InputStream stream;
	AppVersionModel versionInfo;
	HttpURLConnection connection;

	/** What the check and download threads report: 1 latest, 2 newer, 3 check failed, 4 download failed. */
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			closeStream();
			if (msg.what == 2) {
				new AlertDialog.Builder(context).setTitle("发现新版本 " + msg.obj)
						.setPositiveButton("下载", new UpdateConfirmListener(UpdateChecker.this))
						.setNegativeButton("以后再说", new UpdateDismissListener(UpdateChecker.this)).show();
			} else if (msg.what == 4) {
				Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
			} else if (manualCheck) {
				Toast.makeText(context, msg.what == 1 ? "已是最新版本" : "检查更新失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	public UpdateChecker(Context context, AppVersionModel storage, Handler listener) {
		this.context = context;
		this.storage = storage;
		this.listener = listener;
		currentVersionCode = storage.getVersionCode();
	}

	public void setManualCheck(boolean manualCheck) {
		this.manualCheck = manualCheck;
	}

	public void checkUpdate() {
		new Thread() {
			public void run() {
				new VersionCheckThread(UpdateChecker.this).run();
				listener.sendEmptyMessage(99);
			}
		}.start();
	}

	public void startDownload(Context context) {
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.setProgressStyle(LoadingDialog.STYLE_HORIZONTAL);
		dialog.setMessage("正在下载 " + versionInfo.getVersionName());
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new UpdateDownloadListener(this));
		dialog.show();
		new DownloadThread(this, dialog).start();
	}

	HttpURLConnection openConnection(String url, int timeout) throws IOException {
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		return connection;
	}

	/** Keeps the reply's stream, so that it is closed once the check has been answered. */
	void prepareStream(InputStream is) {
		stream = is;
	}

	private void closeStream() {
		try {
			if (stream != null) {
				stream.close();
			}
		} catch (IOException ignored) {
		}
		stream = null;
	}

	static AppVersionModel parseVersionInfo(InputStream is) throws IOException {
		return JSON.parseObject(is, AppVersionModel.class);
	}

	/**
	 * Downloads url into the folder path, showing its progress; null when the download was
	 * cancelled (DownloadStopThread drops the connection).
	 */
	File downloadFile(String url, String path, LoadingDialog dialog) throws IOException {
		HttpURLConnection conn = openConnection(url, 20000);
		File file = new File(path, url.substring(url.lastIndexOf('/') + 1));
		dialog.setMax(Math.max(conn.getContentLength(), 1));
		try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[4096];
			int done = 0;
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
				dialog.setProgress(done += n);
			}
		} catch (IOException e) {
			if (connection == null) {
				return null;
			}
			throw e;
		}
		return connection == null ? null : file;
	}

	void installApk(File file) {
		handler.post(() -> CommonUtils.installApk(context, file));
	}
}
