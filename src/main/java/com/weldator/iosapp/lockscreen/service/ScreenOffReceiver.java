/*
 * Handles screen-off: when the lock screen is enabled and not already up, it marks LockState as
 * locked and starts LockscreenActivity in a new task.
 */
package com.weldator.iosapp.lockscreen.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldator.iosapp.lockscreen.state.LockState;
import com.weldator.iosapp.lockscreen.util.LockScreenChecker;
import com.weldator.lockscreen.LockscreenActivity;

/**
 * Screen off with the lock enabled: marks the phone locked and opens the lock screen, so it is
 * there when the screen comes back on.
 */
final class ScreenOffReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // The locked check keeps a second screen-off from starting another lock activity while one
        // is already up.
        if (LockScreenChecker.isLockScreenEnabled(context) && !LockState.isLocked()) {
            LockState.setLocked(true);
            Intent lock = new Intent(context, LockscreenActivity.class);
            // NEW_TASK is required to start an activity from a receiver's context.
            lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(lock);
        }
    }
}
