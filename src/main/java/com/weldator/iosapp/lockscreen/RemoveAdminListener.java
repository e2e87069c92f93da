package com.weldator.iosapp.lockscreen;

import android.content.DialogInterface;

final class RemoveAdminListener implements DialogInterface.OnClickListener {

	RemoveAdminListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	final SettingsActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		// After removing the admin, the rows are resynced, since each reads isDeviceAdminActive again.
		activity.devicePolicyManager.removeActiveAdmin(activity.adminComponent);
		activity.refreshUninstallHelper();
		activity.refreshTouchLayout();
		activity.refreshShakeLayout();
	}
}
