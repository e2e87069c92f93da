/*
 * One instance, created by MusicController and set on its volume bar in refresh, writes only
 * user-made changes to the music stream.
 */
package com.weldator.control;

import android.media.AudioManager;
import android.widget.SeekBar;

/**
 * A drag of the volume bar sets the music stream's volume. The track position cannot be set
 * through media buttons, so the progress bar only shows it.
 */
final class MusicSeekListener implements SeekBar.OnSeekBarChangeListener {
	final MusicController controller;

	MusicSeekListener(MusicController controller) {
		this.controller = controller;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser is false when refresh calls setProgress, so that update is not written back;
		// flags 0 means no system volume panel or sound.
		if (fromUser && seekBar == controller.volumeBar) {
			controller.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
