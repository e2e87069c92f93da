/*
 * Keeps the selector and calls its applySelectedPlayer when run.
 */
package com.weldator.control.music.activity;

/**
 * Switches to the chosen player once the stop broadcast has had time to act.
 */
final class PlayerSwitchRunnable implements Runnable {
	final MusicPlayerSelector selector;

	PlayerSwitchRunnable(MusicPlayerSelector selector) {
		this.selector = selector;
	}

	@Override
	public void run() {
		selector.applySelectedPlayer();
	}
}
