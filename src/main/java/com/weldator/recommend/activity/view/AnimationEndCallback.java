/*
 * Single-method callback with no arguments, called after the moving icon has been taken off the
 * overlay.
 */
package com.weldator.recommend.activity.view;

/**
 * Told when the download fly animation has ended.
 */
public interface AnimationEndCallback {
	void onDownloadFinished();
}
