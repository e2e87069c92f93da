/*
 * A broadcast receiver that tells its AirplaneModeTool to refresh whenever airplane mode changes.
 */
package com.weldator.iosapp.kulauncher.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards android.intent.action.AIRPLANE_MODE to the tile and ignores other actions.
 */
final class AirplaneReceiver extends BroadcastReceiver {
    private AirplaneModeTool owner;

    private AirplaneReceiver(AirplaneModeTool owner) {
        this.owner = owner;
    }

    AirplaneReceiver(AirplaneModeTool owner, byte unused) {
        this(owner);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The action check means that any other intent reaching this receiver is ignored.
        if ("android.intent.action.AIRPLANE_MODE".equals(intent.getAction())) {
            owner.refreshState();
        }
    }
}
