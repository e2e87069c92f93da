/*
 * Positive action of the admin warning shown when shake to lock is turned on. It opens the system
 * add-device-admin screen for the activity's admin component, tagged with type shake.
 */
package com.weldator.iosapp.lockscreen;

import android.content.DialogInterface;
import android.content.Intent;

final class ShakeAdminListener implements DialogInterface.OnClickListener {

		final SettingsActivity activity;

		 ShakeAdminListener(SettingsActivity activity) {
				this.activity = activity;
		}

		@Override
		public final void onClick(DialogInterface dialog, int i) {
				Intent intent = new Intent("android.app.action.ADD_DEVICE_ADMIN");
				intent.putExtra("android.app.extra.DEVICE_ADMIN", activity.adminComponent);
				intent.putExtra("type", "shake");
				activity.startActivity(intent);
		}
	}
