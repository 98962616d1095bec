/*
 * Callbacks from XListView for a pull-down refresh and for loading more.
 */
package com.briratec.hyrz.view;

public interface XListViewListener {

	void onRefresh();

	void onLoadMore();
}
