/*
 * A horizontal scroll view that shows or hides two optional shade views according to its scroll
 * offset. setParam must be called first to supply the content and the shades; until then,
 * scrolling changes nothing.
 */
package com.briratec.hyrz.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * The scrolling strip of column tabs. Its shades, where given, show while more tabs lie beyond
 * that edge.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	private View content;
	private View leftShade;
	private View rightShade;

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParam(Activity activity, int screenWidth, View content, View leftShade,
			View rightShade, View leftEdge, View column) {
		this.content = content;
		this.leftShade = leftShade;
		this.rightShade = rightShade;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (leftShade != null) {
			leftShade.setVisibility(l > 0 ? VISIBLE : GONE);
		}
		if (rightShade != null && content != null) {
			// The right shade shows while the visible right edge falls short of the content's
			// width. For example, offset 100 plus width 300 against content 500 shows it, while
			// offset 200 hides it.
			rightShade.setVisibility(l + getWidth() < content.getWidth() ? VISIBLE : GONE);
		}
	}
}
