/*
 * Invoked by PullToRefreshView when a pull-up at the grid's end asks for more items.
 */
package com.briratec.hyrz.view;

public interface PullToRefreshListener {

	void onFooterRefresh(PullToRefreshView view);
}
