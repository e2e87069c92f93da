/*
 * Keeps the icon, title and summary views of one gesture row so a reused row skips the lookups by
 * id.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class GestureViewHolder {
	ImageView icon;
	TextView title;
	TextView summary;

	GestureViewHolder(GestureSettingActivity parent) {
		host = parent;
	}
	final GestureSettingActivity host;
}
