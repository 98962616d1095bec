/*
 * Watches the touches passing to its first child, which must be an AbsListView. It asks the
 * listener for more when a finger lifts over 150 pixels above where it went down while the last
 * item is visible. The loading flag blocks repeated requests until stopLoadMore or stopRefresh
 * clears it.
 */
package com.briratec.hyrz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Holds a grid and asks its listener for more when the grid, scrolled to its end, is pulled up.
 */
public class PullToRefreshView extends LinearLayout {

	private static final float PULL_DISTANCE = 150;

	private PullToRefreshListener footerListener;
	private boolean loadMoreEnabled = true;
	private boolean loading;
	private float downY;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnFooterRefreshListener(PullToRefreshListener listener) {
		footerListener = listener;
	}

	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		loadMoreEnabled = enable;
	}

	public void stopRefresh() {
		loading = false;
	}

	public void stopLoadMore() {
		loading = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getRawY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && downY - ev.getRawY() > PULL_DISTANCE
				&& loadMoreEnabled && !loading && footerListener != null && atEnd()) {
			loading = true;
			footerListener.onFooterRefresh(this);
		}
		// Returning false never takes over the gesture, so the grid still scrolls and handles taps
		// as usual.
		return false;
	}

	private boolean atEnd() {
		AbsListView grid = (AbsListView) getChildAt(0);
		// An empty grid counts as being at its end, because both sides of the comparison are -1.
		return grid.getLastVisiblePosition() == grid.getCount() - 1;
	}
}
