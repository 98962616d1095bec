/*
 * Binds illustrated and equipment entries to grid cells showing a name and an icon. A tap opens
 * the entry's page in WebViewActivity, using the same postViewUrl plus id address as the news
 * rows.
 */
package com.briratec.hyrz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briratec.hyrz.R;
import com.briratec.hyrz.activity.WebViewActivity;
import com.briratec.hyrz.model.IllustratedModel;
import com.briratec.hyrz.util.CommonUtils;
import com.briratec.hyrz.util.ServerApi;

import java.util.List;

/**
 * Grid cells of illustrated and equipment entries; a tap opens the entry's page.
 */
public class IllustratedAdapter extends ModelListAdapter<IllustratedModel> {

	public IllustratedAdapter(Context context, List<IllustratedModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused, so every field and the click listener are set again on each
		// bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid, parent, false);
		}
		final IllustratedModel model = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(model.getName());
		CommonUtils.displayImage(model.getIcon(), (ImageView) convertView.findViewById(R.id.iv_icon));
		// The listener captures this position's model, so a recycled cell opens its current entry.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// For example, an entry with id 7 opens postViewUrl followed by 7, titled with the
				// entry's name.
				WebViewActivity.start(context, ServerApi.postViewUrl + model.getId(), model.getName());
			}
		});
		return convertView;
	}
}
