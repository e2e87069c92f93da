/*
 * Receiver registered by StatusNotification that turns wifi, mobile data, torch and battery
 * broadcasts into notification updates. Each branch first updates the affected icon or the cached
 * battery fields. Then, if the notification exists, it rebuilds the whole RemoteViews, sets it as
 * the notification's contentView and posts it with the fixed ID 5541. On API 18 (JELLY_BEAN_MR2)
 * and later, it also calls startForeground with the same ID and notification.
 */
package com.weldator.iosapp.kulauncher.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;

public final class StatusReceiver extends BroadcastReceiver {
    private StatusNotification owner;

    private StatusReceiver(StatusNotification owner) {
        this.owner = owner;
    }

    StatusReceiver(StatusNotification owner, byte b) {
        this(owner);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            // This change goes to the current views; buildRemoteViews below replaces them and
            // repaints wifi from the manager anyway.
            owner.setWifiIcon();
            if (owner.notification != null) {
                owner.buildRemoteViews();
                owner.notification.contentView = owner.remoteViews;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // startForeground keeps the service in the foreground with this notification,
                    // and notify then reposts it; failures of notify are only logged.
                    owner.service.startForeground(5541, owner.notification);
                }
                try {
                    owner.notificationManager.notify(5541, owner.notification);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (action.equals("com.weldator.notify.data.state")) {
            owner.setMobileDataIcon();
            if (owner.notification != null) {
                owner.buildRemoteViews();
                owner.notification.contentView = owner.remoteViews;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    owner.service.startForeground(5541, owner.notification);
                }
                try {
                    owner.notificationManager.notify(5541, owner.notification);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (action.equals("weldator.notify.light")) {
        	// The extra defaults to false if it is missing. buildRemoteViews then repaints the
        	// torch icon from the controller's isOn, not from this value.
        	boolean value = intent.getBooleanExtra("weldator.notify.light.value", false);
        	owner.setTorchIcon(value);
            if (owner.notification != null) {
                owner.buildRemoteViews();
                owner.notification.contentView = owner.remoteViews;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    owner.service.startForeground(5541, owner.notification);
                }
                try {
                    owner.notificationManager.notify(5541, owner.notification);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            // Missing extras read as -1.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // A broadcast that repeats the cached level and status is skipped, so the icon and
            // notification change only on a real change, for example 80 to 79 percent or charging
            // to discharging.
            if (owner.batteryLevel != level || owner.batteryStatus != status) {
                owner.batteryLevel = level;
                owner.batteryStatus = status;
                owner.drawBatteryIcon(level, status);
                if (owner.notification != null) {
                    owner.buildRemoteViews();
                    owner.notification.contentView = owner.remoteViews;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        owner.service.startForeground(5541, owner.notification);
                    }
                    try {
                        owner.notificationManager.notify(5541, owner.notification);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
