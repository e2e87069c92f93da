/*
 * Static switch between the system keyguard and the app's own lock screen. enable stores the
 * application context and disables the keyguard through a single KeyguardLock, created only once.
 * disable re-enables the keyguard, drops the lock so a later enable makes a new one, and stops
 * LockScreenService.
 */
package com.weldator.lockscreen.manager;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import com.weldator.iosapp.lockscreen.service.LockScreenService;

/**
 * Turns the app's lock screen on in place of the system keyguard, and back off.
 */
public final class LockScreenEnabler {
    private static KeyguardManager.KeyguardLock keyguardLock;
    private static Context appContext;

    public static void enable(Context context) {
        // The application context is stored because disable takes no argument and still needs a
        // context to stop the service.
        appContext = context.getApplicationContext();
        // Repeated enable calls reuse the existing lock instead of disabling the keyguard a second
        // time.
        if (keyguardLock == null) {
            KeyguardManager keyguardManager = (KeyguardManager) appContext.getSystemService(Context.KEYGUARD_SERVICE);
            keyguardLock = keyguardManager.newKeyguardLock("lockscreen");
            keyguardLock.disableKeyguard();
        }
    }

    /**
     * Gives the system keyguard back and stops the service that shows the lock screen.
     */
    public static void disable() {
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
            keyguardLock = null;
        }
        // If enable never ran there is no context, and the service stop is skipped.
        if (appContext != null) {
            appContext.stopService(new Intent(appContext, LockScreenService.class));
        }
    }
}
