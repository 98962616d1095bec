/*
 * Shows the game advert rows first and the news rows after them in one list. It registers with
 * DownloadManager at construction and redraws on each code 100, so game buttons follow their
 * downloads.
 */
package com.briratec.hyrz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.briratec.hyrz.download.DownloadManager;
import com.briratec.hyrz.interfaces.ApiResultCallback;
import com.briratec.hyrz.model.DataModel;
import com.briratec.hyrz.model.GameModel;

import java.util.List;

/**
 * The first news list: the game advert rows above the news rows. Redraws as downloads move on.
 */
public class RecommendListAdapter extends DataListAdapter implements ApiResultCallback {

	private final List<GameModel> gameList;

	public RecommendListAdapter(Context context, List<DataModel> dataList, List<GameModel> gameList) {
		super(context, dataList);
		this.gameList = gameList;
		// Registration is never undone here, so the manager keeps this adapter for as long as it
		// lives.
		DownloadManager.getInstance().registerListener(this);
	}

	@Override
	public int getCount() {
		// For example, 2 games and 10 news items give 12 rows.
		return gameList.size() + list.size();
	}

	@Override
	public Object getItem(int position) {
		// With 2 games, position 3 is news item 1.
		return position < gameList.size() ? gameList.get(position) : list.get(position - gameList.size());
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Two view types keep recycled game rows and news rows apart, so a news row is not bound
		// into a view that still shows a download button.
		return position < gameList.size() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < gameList.size()) {
			GameModel game = gameList.get(position);
			return GameRow.view(context, game, game.getSize(), convertView, parent);
		}
		return newsRow(list.get(position - gameList.size()), convertView, parent);
	}

	@Override
	public void onResult(int resultCode, Object... result) {
		// DownloadManager posts 100 on the main thread, so redrawing here is allowed.
		if (resultCode == 100) {
			notifyDataSetChanged();
		}
	}

	@Override
	public void onError(int errorCode) {}

	@Override
	public void onResultWithAds(int resultCode, String url, List data, List adverts) {}
}
