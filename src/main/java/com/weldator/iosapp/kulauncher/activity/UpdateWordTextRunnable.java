/*
 * Copies the status text that the word counter stored on the parent activity into the status view;
 * posted after a successful count.
 */
package com.weldator.iosapp.kulauncher.activity;

final class UpdateWordTextRunnable implements Runnable {

	final WordCounterRunnable task;

	UpdateWordTextRunnable(WordCounterRunnable parent) {
		task = parent;
	}

	public void run() {
		task.host.updateStatusText.setText(task.host.statusText);
	}

}
