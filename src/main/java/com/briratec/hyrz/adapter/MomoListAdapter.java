package com.briratec.hyrz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.briratec.hyrz.model.MomoModel;

import java.util.List;

/**
 * The momo app's row in Settings, with its description and download/open button.
 */
public class MomoListAdapter extends ModelListAdapter<MomoModel> {

	public MomoListAdapter(Context context, List<MomoModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MomoModel model = list.get(position);
		return GameRow.view(context, model, model.getDescription(), convertView, parent);
	}
}
