// Part of the stand-in for the Umeng self-update SDK: delivers the "no update" answer.
package com.umeng.update;

final class NoUpdateRunnable implements Runnable {
	final UmengUpdateListener listener;

	NoUpdateRunnable(UmengUpdateListener listener) {
		this.listener = listener;
	}

	public void run() {
		listener.onUpdateReturned(UmengUpdateAgent.STATUS_NO_UPDATE, new UpdateResponse(false));
	}
}
