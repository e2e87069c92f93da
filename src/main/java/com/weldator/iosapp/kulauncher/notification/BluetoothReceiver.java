/*
 * A broadcast receiver that asks its BluetoothToggle to update on every broadcast it gets.
 */
package com.weldator.iosapp.kulauncher.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the Bluetooth tile on adapter state and A2DP connection changes; its filter admits
 * only those two actions.
 */
final class BluetoothReceiver extends BroadcastReceiver {
    private BluetoothToggle owner;

    private BluetoothReceiver(BluetoothToggle owner) {
        this.owner = owner;
    }

    BluetoothReceiver(BluetoothToggle owner, byte b) {
        this(owner);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // There is no action check here. Every delivered intent triggers an update, so the
        // registered filter alone decides which events count.
        owner.updateState();
    }
}
