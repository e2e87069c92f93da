/*
 * Caches a chooser row's icon, label and divider views, so recycled rows skip lookups.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	final AppListAdapter adapter;
	ImageView icon;
	TextView label;
	View divider;

	ViewHolder(AppListAdapter adapter) {
		this.adapter = adapter;
	}
}
