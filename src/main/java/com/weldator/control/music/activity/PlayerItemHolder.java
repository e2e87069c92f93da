/*
 * Plain fields with no logic: the icon, the selected mark and the name view of one row.
 */
package com.weldator.control.music.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The child views of a player row, kept in the row's tag.
 */
final class PlayerItemHolder {
	ImageView iconView;
	ImageView selectedView;
	TextView nameView;
}
