/*
 * Builds the row shared by the game lists. It fills the icon, the name and a caller-chosen second
 * line, then picks the row button's label and action. To choose, it asks InstalledApps whether the
 * game is present, DownloadManager whether a download is running, and DownloadService for the
 * stored record.
 */
package com.briratec.hyrz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.briratec.hyrz.R;
import com.briratec.hyrz.download.DownloadData;
import com.briratec.hyrz.download.DownloadManager;
import com.briratec.hyrz.download.DownloadService;
import com.briratec.hyrz.model.GameModel;
import com.briratec.hyrz.util.CommonUtils;
import com.briratec.hyrz.util.app.InstalledApps;

import java.io.File;

/**
 * A game row: icon, name, a line below it, and a button that opens the game when installed, shows
 * the progress while it downloads, installs it once downloaded, and else downloads it.
 */
final class GameRow {

	/**
	 * The subtitle is the size for downloadable games and the description for the momo row. A null
	 * convertView inflates a new row, and any other is rebound in full.
	 */
	static View view(final Context context, final GameModel game, String subtitle, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_row, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_title)).setText(game.getName());
		((TextView) convertView.findViewById(R.id.tv_sub)).setText(subtitle);
		CommonUtils.displayImage(game.getIcon(), (ImageView) convertView.findViewById(R.id.iv_icon));
		Button button = (Button) convertView.findViewById(R.id.btn_download);
		button.setVisibility(View.VISIBLE);
		// The record comes from the download cache and can be missing, or can still be in state 0
		// while its file is being written.
		final DownloadData data = DownloadService.getInstance().getDownload(game.getId());
		Integer progress = DownloadManager.getInstance().getProgress(game.getId());
		View.OnClickListener action = null;
		// The order sets priority: an installed game opens even if a record exists, and a running
		// download shows its percent before any finished record is checked.
		if (InstalledApps.findApp(context, game.getPackages()) != null) {
			button.setText("打开");
			action = new View.OnClickListener() {
				public void onClick(View v) {
					CommonUtils.launchApp(context, game.getPackages());
				}
			};
		} else if (progress != null) {
			// While a download runs, action stays null, so the button shows for example "37%" and
			// is disabled until the next redraw.
			button.setText(progress + "%");
		} else if (data != null && data.getState() == 1) {
			button.setText("安装");
			action = new View.OnClickListener() {
				public void onClick(View v) {
					CommonUtils.installApk(context, new File(data.getDownloadPath()));
				}
			};
		} else {
			button.setText("下载");
			action = new View.OnClickListener() {
				public void onClick(View v) {
					DownloadManager.getInstance().download(context, game);
				}
			};
		}
		// A null action also clears any listener left from a recycled row.
		button.setOnClickListener(action);
		button.setEnabled(action != null);
		return convertView;
	}
}
