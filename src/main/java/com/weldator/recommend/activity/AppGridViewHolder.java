/*
 * Caches the three views of one grid cell so the adapter can rebind a recycled cell without
 * looking them up again.
 */
package com.weldator.recommend.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class AppGridViewHolder {
	TextView nameView;
	ImageView iconView;
	ImageView logoView;
	final AppGridAdapter adapter;

	private AppGridViewHolder(AppGridAdapter gridAdapter) {
		adapter = gridAdapter;
	}

	AppGridViewHolder(AppGridAdapter gridAdapter, byte unused) {
		this(gridAdapter);
	}
}
