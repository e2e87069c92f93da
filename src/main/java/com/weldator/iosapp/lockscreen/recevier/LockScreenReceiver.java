/*
 * A device admin receiver with one extra action. action_lockscreen locks the device at once if
 * this admin is active. Every other intent goes to DeviceAdminReceiver's normal dispatch, which
 * calls onEnabled and onDisabled, and both of those broadcast AdminStatusChanger.
 */
package com.weldator.iosapp.lockscreen.recevier;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The device admin of the lock screen. The explicit "action_lockscreen" from the float icon and
 * the shake listener turns the screen off; admin changes are told to the settings screens.
 */
public final class LockScreenReceiver extends DeviceAdminReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("action_lockscreen".equals(intent.getAction())) {
            DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            // lockNow needs an active admin, so that is checked first and the request is silently
            // dropped otherwise.
            if (dpm.isAdminActive(new ComponentName(context, LockScreenReceiver.class))) {
                dpm.lockNow();
            }
        } else {
            // Without this, the admin callbacks would never reach onEnabled or onDisabled.
            super.onReceive(context, intent);
        }
    }

    @Override
    public final void onEnabled(Context context, Intent intent) {
        context.sendBroadcast(new Intent("com.weldator.iosapp.AdminStatusChanger"));
    }

    @Override
    public final void onDisabled(Context context, Intent intent) {
        context.sendBroadcast(new Intent("com.weldator.iosapp.AdminStatusChanger"));
    }
}
