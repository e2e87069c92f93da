/*
 * Receives the admin-status broadcast that SettingsActivity registers in onCreate. On each
 * broadcast it resyncs the uninstall-helper, touch and shake rows with whether device admin is now
 * active.
 */
package com.weldator.iosapp.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AdminStatusReceiver extends BroadcastReceiver {

	final SettingsActivity activity;
	AdminStatusReceiver(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.refreshUninstallHelper();
		activity.refreshTouchLayout();
		activity.refreshShakeLayout();
	}
}
