/*
 * Refresh loop for a MusicController that schedules itself again.
 */
package com.weldator.control;

import android.os.Message;

/**
 * Refreshes the controller, then runs again a second later as message 1 of its handler, which
 * stopUpdates removes.
 */
public final class UpdateTask implements Runnable {
	final MusicController controller;

	public UpdateTask(MusicController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.refresh();
		// Message.obtain with a Runnable makes it the message's callback, so the handler runs this
		// task again; the what value 1 is what removeMessages(1) matches to cancel it.
		Message message = Message.obtain(controller.handler, this);
		message.what = 1;
		controller.handler.sendMessageDelayed(message, 1000L);
	}
}
