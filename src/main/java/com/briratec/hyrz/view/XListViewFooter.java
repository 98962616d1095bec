/*
 * A footer row holding one centred hint text whose words follow the state number set on it. show
 * toggles only the text, not the row itself.
 */
package com.briratec.hyrz.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The footer of an XListView: 0 normal, 1 ready to load, 2 loading.
 */
public class XListViewFooter extends LinearLayout {

	private final TextView hintView;

	public XListViewFooter(Context context) {
		super(context);
		hintView = new TextView(context);
		hintView.setGravity(Gravity.CENTER);
		hintView.setPadding(0, 30, 0, 30);
		addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setState(0);
	}

	public void setState(int state) {
		// Any state other than 1 or 2 shows the normal hint, just as state 0 does.
		hintView.setText(state == 2 ? "正在加载..." : state == 1 ? "松开加载更多" : "查看更多");
	}

	public void show(boolean visible) {
		hintView.setVisibility(visible ? VISIBLE : GONE);
	}
}
