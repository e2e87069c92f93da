/*
 * Keeps the thumbnail view of one wallpaper cell so a reused cell skips the lookup by id.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.widget.ImageView;

final class WallpaperViewHolder {
	ImageView thumbnail;

	WallpaperViewHolder(WallpaperAdapter parent) {
		this.adapter = parent;
	}
	final WallpaperAdapter adapter;

}
