/*
 * Sets the parent activity's status text to a fixed prompt; the word counter posts this when its
 * fetch throws.
 */
package com.weldator.iosapp.kulauncher.activity;

final class DefaultTextRunnable implements Runnable {

	final WordCounterRunnable task;

	DefaultTextRunnable(WordCounterRunnable parent) {
		task = parent;
	}

	public void run() {
		task.host.updateStatusText.setText("Like this app?");
	}

}
