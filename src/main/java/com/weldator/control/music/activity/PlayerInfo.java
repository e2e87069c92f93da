/*
 * Plain mutable fields with no logic: the package name, icon and label of one player.
 */
package com.weldator.control.music.activity;

import android.graphics.drawable.Drawable;

/**
 * One row of the player list.
 */
final class PlayerInfo {
	String packageName;
	Drawable icon;
	String label;
}
