/*
 * Empty callback, used as a fade-in completion when no follow-up step is needed.
 */
package com.weldator.iosapp.kulauncher;

final class NoopRunnable implements Runnable {
	final TaskRunnable owner;

	NoopRunnable(TaskRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// no action
	}
}
