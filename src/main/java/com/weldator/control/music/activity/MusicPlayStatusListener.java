/*
 * Receives the package of the player whose play state changed.
 */
package com.weldator.control.music.activity;

/**
 * Told when the music control's player starts or stops playing.
 */
public interface MusicPlayStatusListener {
	void onPlayStatusChanged(String player);
}
