/*
 * Forwards every broadcast it receives as message 120 to the given handler, whatever its action.
 * Which broadcasts arrive depends only on the filter used to register it.
 */
package com.weldator.recommend.download.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Tells the download service (message 120) that the storage is being ejected.
 */
public class MediaReceiver extends BroadcastReceiver {
	private final Handler handler;

	public MediaReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		handler.sendEmptyMessage(120);
	}
}
