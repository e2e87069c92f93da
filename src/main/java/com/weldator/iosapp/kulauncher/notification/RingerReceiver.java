/*
 * Broadcast receiver that repaints its RingerToggle through updateState when the ringer mode
 * changes, and ignores every other action.
 */
package com.weldator.iosapp.kulauncher.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RingerReceiver extends BroadcastReceiver {
    RingerReceiver(RingerToggle owner,byte b) {
        this.owner = owner;
    }

    private RingerToggle owner;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("android.media.RINGER_MODE_CHANGED".equals(intent.getAction())) {
            owner.updateState();
        }
    }
}
