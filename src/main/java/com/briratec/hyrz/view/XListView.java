/*
 * A ListView whose touch handling treats a downward pull of over 150 pixels at the top as a
 * refresh. An upward pull at the bottom, or a tap on the footer, counts as load more. Each is
 * reported once through XListViewListener until the matching stop call clears its flag. The header
 * hint shows while refreshing, and the footer shows its loading text while loading.
 */
package com.briratec.hyrz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that refreshes when pulled down at its top and loads more from its footer.
 */
public class XListView extends ListView {

	private static final float PULL_DISTANCE = 150;

	private final TextView headerView;
	private final XListViewFooter footerView;
	private XListViewListener listener;
	private boolean pullRefreshEnable;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loading;
	/**
	 * -1 marks that no gesture is in progress, so an up event without a recorded down is ignored.
	 */
	private float downY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setText("正在刷新...");
		headerView.setPadding(0, 30, 0, 30);
		headerView.setVisibility(GONE);
		// A list row keeps its height even when gone, so the hint is hidden inside a wrapper.
		LinearLayout header = new LinearLayout(context);
		header.addView(headerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addHeaderView(header, null, false);
		footerView = new XListViewFooter(context);
		footerView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footerView, null, false);
	}

	public XListViewFooter getFooterView() {
		return footerView;
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		// Disabling hides the footer's hint and stops taps on it; pull-up loading is blocked
		// separately by the flag check in startLoadMore.
		footerView.show(enable);
		footerView.setClickable(enable);
	}

	public void stopRefresh() {
		refreshing = false;
		headerView.setVisibility(GONE);
	}

	public void cancelRefresh() {
		stopRefresh();
	}

	public void stopLoadMore() {
		loading = false;
		footerView.setState(0);
	}

	private void startLoadMore() {
		if (pullLoadEnable && !loading && listener != null) {
			loading = true;
			footerView.setState(2);
			listener.onLoadMore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getRawY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && downY >= 0) {
			// A positive distance means the finger moved down. For example, down at 400 and up at
			// 600 gives 200, which is over 150, so a refresh starts if the first row is showing.
			float distance = ev.getRawY() - downY;
			downY = -1;
			if (distance > PULL_DISTANCE && getFirstVisiblePosition() == 0 && pullRefreshEnable
					&& !refreshing && listener != null) {
				refreshing = true;
				headerView.setVisibility(VISIBLE);
				listener.onRefresh();
			} else if (-distance > PULL_DISTANCE && getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
		}
		// The event always goes on to the list, so a pull never blocks the list's own scrolling or
		// clicks.
		return super.dispatchTouchEvent(ev);
	}
}
