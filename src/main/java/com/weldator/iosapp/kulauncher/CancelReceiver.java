/*
 * Shuts the background service down on the cancel-notification broadcast with command 0. It
 * unregisters the tools notification's receiver from its service and cancels its notification,
 * takes the service out of the foreground on API 18 and above, and then stops it.
 */
package com.weldator.iosapp.kulauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.weldator.iosapp.kulauncher.notification.StatusNotification;

final class CancelReceiver extends BroadcastReceiver
{
    final BackgroundService service;

    private CancelReceiver(final BackgroundService service) {
        super();
        this.service = service;
    }

    CancelReceiver(final BackgroundService service, final byte marker) {
        this(service);
    }

    @Override
	public final void onReceive(final Context context, final Intent intent) {
        // Any other action or command, or a missing command extra (read as -1), is ignored; the
        // intent must carry an action.
        if (intent.getAction().equals("com_weldator_action_cancel_notification") && intent.getIntExtra("notification_command", -1) == 0) {
            final StatusNotification statusNotification = this.service.toolsNotification;
            statusNotification.service.unregisterReceiver(statusNotification.receiver);
            statusNotification.notificationManager.cancel(5541);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                this.service.stopForeground(true);
            }
            this.service.stopSelf();
        }
    }
}
