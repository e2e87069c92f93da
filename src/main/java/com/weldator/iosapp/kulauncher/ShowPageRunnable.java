/*
 * Page scroll callback that reschedules the owner task's pending type on the controller, with
 * delay 300 and no arguments.
 */
package com.weldator.iosapp.kulauncher;

final class ShowPageRunnable implements Runnable {
	final int mode;
	final TaskRunnable owner;

	ShowPageRunnable(TaskRunnable owner, int mode) {
		this.owner = owner;
		this.mode = mode;
	}

	@Override
	public final void run() {
		this.owner.owner.scheduleTask(this.mode, 300, new Object[0]);
	}
}
