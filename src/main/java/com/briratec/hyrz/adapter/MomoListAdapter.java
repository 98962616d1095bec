package com.briratec.hyrz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.briratec.hyrz.model.MomoModel;

import java.util.List;

/**
 * The momo app's row in Settings, with its description and download/open button.
 */
public class MomoListAdapter extends BaseAdapter {

	private final Context context;
	private final List<MomoModel> list;

	public MomoListAdapter(Context context, List<MomoModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MomoModel model = list.get(position);
		return GameRow.view(context, model, model.getDescription(), convertView, parent);
	}
}
