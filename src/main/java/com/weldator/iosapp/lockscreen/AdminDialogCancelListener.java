/*
 * Runs when the device-admin warning dialog is cancelled. It clears the activity's dialog field
 * and resyncs the admin-dependent rows, so a touch or shake switch turned on without granting
 * admin goes back to off.
 */
package com.weldator.iosapp.lockscreen;

import android.content.DialogInterface;

final class AdminDialogCancelListener implements DialogInterface.OnCancelListener {


		final SettingsActivity activity;

		 AdminDialogCancelListener(SettingsActivity activity) {
				this.activity = activity;
		}

		@Override
		public final void onCancel(DialogInterface dialog) {
			activity.dialog = null;
			activity.refreshUninstallHelper();
			activity.refreshTouchLayout();
			activity.refreshShakeLayout();
		}
	}
