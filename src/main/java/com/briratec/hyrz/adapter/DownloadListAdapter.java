/*
 * Lists the finished downloads in Settings through the shared game row and adds a delete button to
 * each row. Deleting a row drops its record, its file and its list entry, and reports an empty
 * list to the owner's handler.
 */
package com.briratec.hyrz.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.briratec.hyrz.R;
import com.briratec.hyrz.download.DownloadService;
import com.briratec.hyrz.model.GameModel;

import java.io.File;
import java.util.List;

/**
 * The downloaded games in Settings, each with install/open and delete; deleting the last row
 * sends 98 to the handler.
 */
public class DownloadListAdapter extends ModelListAdapter<GameModel> {

	private final Handler handler;

	public DownloadListAdapter(Context context, List<GameModel> list, Handler handler, boolean fromMain) {
		super(context, list);
		this.handler = handler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GameModel game = list.get(position);
		View row = GameRow.view(context, game, game.getSize(), convertView, parent);
		View delete = row.findViewById(R.id.btn_delete);
		delete.setVisibility(View.VISIBLE);
		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The record goes first, so the games list stops showing the game as installable
				// even if removing the file fails.
				DownloadService.getInstance().delete(game.getId());
				new File(game.getUrl()).delete();
				// The list is the owner's own list, so the row disappears from it as well as from
				// the screen.
				list.remove(game);
				notifyDataSetChanged();
				if (list.isEmpty()) {
					// 98 is sent once, on the delete that empties the list.
					handler.sendEmptyMessage(98);
				}
			}
		});
		return row;
	}
}
