/*
 * Receives the selected player's package from MusicController.refresh.
 */
package com.weldator.control;

/**
 * Told by MusicController when the shown player starts or stops playing.
 */
public interface MusicControlCallback {
	void onStatusChanged(String player);
}
