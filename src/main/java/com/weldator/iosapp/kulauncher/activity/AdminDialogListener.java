/*
 * Turns off the one-click lock screen when the dialog is confirmed. It runs the parent listener's
 * click handling, stores the setting as off, disables the lock screen controller and removes the
 * device admin for the lock screen receiver. Cancelling only passes through to the parent
 * listener.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;

import com.weldator.common.ConfirmDialogListener;
import com.weldator.iosapp.kulauncher.Preferences;
import com.weldator.iosapp.lockscreen.recevier.LockScreenReceiver;
import com.weldator.lockscreen.LockScreenController;

final class AdminDialogListener extends ConfirmDialogListener {

	final SettingsActivity4Launcher host; 
	AdminDialogListener(SettingsActivity4Launcher parent) {
		host = parent;
	}
	
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		super.onClick(dialog, which, isChecked);
		// The flag is cleared before the controller and admin are touched, so the stored setting
		// already reads off even if a later step throws.
		Preferences.setBoolean(host.appContext, "key_kulockscreen_oneclick_enable", false);
		LockScreenController.getInstance().disable();
		DevicePolicyManager dpm = (DevicePolicyManager) host.appContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
		dpm.removeActiveAdmin(new ComponentName(host.appContext, LockScreenReceiver.class));
	}

	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}
}
