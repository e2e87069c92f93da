/*
 * Broadcast receiver that calls its DataConnectionToggle's updateState for the
 * "com.weldator.notify.data.state" action and ignores every other action.
 */
package com.weldator.iosapp.kulauncher.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DataStateReceiver extends BroadcastReceiver {
    private DataConnectionToggle owner;

    private DataStateReceiver(DataConnectionToggle owner) {
        this.owner = owner;
    }

    /**
     * Package-visible constructor; the byte argument is ignored.
     */
    DataStateReceiver(DataConnectionToggle owner, byte b) {
        this(owner);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.weldator.notify.data.state".equals(intent.getAction())) {
            owner.updateState();
        }
    }
}
