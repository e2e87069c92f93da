/*
 * Single-method listener whose onRefresh takes no arguments, so the receiver must look up what
 * changed itself.
 */
package com.weldator.recommend;

/**
 * Told when an app's data (its icon) has changed and its views should be redrawn.
 */
public interface RefreshCallback {
	void onRefresh();
}
