/*
 * A broadcast receiver that tells its WifiTool to refresh when the Wi-Fi state changes.
 */
package com.weldator.iosapp.kulauncher.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards android.net.wifi.WIFI_STATE_CHANGED to the tile and ignores other actions.
 */
final class WifiReceiver extends BroadcastReceiver {
    private WifiTool owner;

    private WifiReceiver(WifiTool owner) {
        this.owner = owner;
    }

    WifiReceiver(WifiTool owner, byte b) {
        this(owner);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The action check means that any other intent reaching this receiver is ignored.
        if ("android.net.wifi.WIFI_STATE_CHANGED".equals(intent.getAction())) {
            owner.refreshState();
        }
    }
}
