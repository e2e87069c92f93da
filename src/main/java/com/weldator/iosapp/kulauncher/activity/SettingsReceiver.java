/*
 * On any broadcast, asks the parent settings activity to refresh its lock items; neither the
 * context nor the intent is read.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SettingsReceiver extends BroadcastReceiver {
	SettingsReceiver(SettingsActivity4Launcher parent) {
		host = parent;
	}
	final SettingsActivity4Launcher host;


	@Override
	public void onReceive(Context context, Intent intent) {		
		host.refreshLockItems();
	}
}
