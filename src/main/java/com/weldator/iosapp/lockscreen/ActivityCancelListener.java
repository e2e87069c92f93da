/*
 * Handles the cancel of the uninstall-helper confirmation dialog. It clears the activity's dialog
 * reference, then resyncs the uninstall-helper, touch and shake rows with the current admin state.
 */
package com.weldator.iosapp.lockscreen;

import android.content.DialogInterface;

final class ActivityCancelListener implements DialogInterface.OnCancelListener {

		final SettingsActivity activity;

		 ActivityCancelListener(SettingsActivity activity) {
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
