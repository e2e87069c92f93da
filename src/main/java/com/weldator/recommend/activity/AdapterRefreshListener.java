/*
 * Turns an app's refresh notification into message 3 on the grid adapter's activity handler, which
 * makes the grid redraw its cells.
 */
package com.weldator.recommend.activity;

import com.weldator.recommend.RefreshCallback;

final class AdapterRefreshListener implements RefreshCallback {
	final AppGridAdapter adapter;

	AdapterRefreshListener(AppGridAdapter gridAdapter) {
		adapter = gridAdapter;
	}

	@Override
	public final void onRefresh() {
		adapter.activity.handler.obtainMessage(3).sendToTarget();
	}
}
