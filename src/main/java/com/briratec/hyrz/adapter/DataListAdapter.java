/*
 * Binds news models to rows showing title, time and icon. Each tap opens the article in
 * WebViewActivity, addressed by ServerApi.postViewUrl followed by the model's id. Its row builder
 * is shared with the adapter that puts game rows above the news.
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
import com.briratec.hyrz.model.DataModel;
import com.briratec.hyrz.util.CommonUtils;
import com.briratec.hyrz.util.ServerApi;

import java.util.List;

/**
 * News rows; a tap opens the news page.
 */
public class DataListAdapter extends ModelListAdapter<DataModel> {

	public DataListAdapter(Context context, List<DataModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Positions map straight onto the list here, while RecommendListAdapter shifts them past
		// its game rows before it calls newsRow.
		return newsRow(list.get(position), convertView, parent);
	}

	/**
	 * Package-private so a subclass can bind news rows at positions it has already offset.
	 */
	View newsRow(final DataModel model, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_row, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_title)).setText(model.getTitle());
		((TextView) convertView.findViewById(R.id.tv_sub)).setText(model.getTime());
		CommonUtils.displayImage(model.getIcon(), (ImageView) convertView.findViewById(R.id.iv_icon));
		// The listener is set again on every bind, so a recycled row opens the model now shown in
		// it and not the one it held before.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// For example, an id of 42 opens postViewUrl with 42 appended, under the news
				// title.
				WebViewActivity.start(context, ServerApi.postViewUrl + model.getId(), model.getTitle());
			}
		});
		return convertView;
	}
}
