/*
 * Receiver that repaints its TorchToggle through updateState on the "weldator.notify.light"
 * broadcast.
 */
package com.weldator.iosapp.kulauncher.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TorchReceiver extends BroadcastReceiver {
	private TorchToggle owner;

	private TorchReceiver(TorchToggle owner) {
		this.owner = owner;
	}

	TorchReceiver(TorchToggle owner, byte b) {
		this(owner);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("weldator.notify.light")) {
			owner.updateState();
		}
	}
}
