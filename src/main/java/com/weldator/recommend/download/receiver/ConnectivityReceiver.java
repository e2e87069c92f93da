/*
 * Turns connectivity broadcasts into message 122 on the given handler, but only when no connected
 * network remains, so a switch to another working network sends nothing.
 */
package com.weldator.recommend.download.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.weldator.recommend.download.util.NetworkChecker;

/**
 * Tells the download service (message 122) that the network is gone.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
	private final Handler handler;

	public ConnectivityReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!NetworkChecker.isConnected(context)) {
			// The message only carries its code; the handler processes it later on its own thread,
			// not inside onReceive.
			handler.sendEmptyMessage(122);
		}
	}
}
