/*
 * A background service whose job is to keep a runtime SCREEN_OFF registration for
 * ScreenOffReceiver for as long as the service exists.
 */
package com.weldator.iosapp.lockscreen.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps running while the lock screen is enabled and shows it each time the screen turns off.
 */
public final class LockScreenService extends Service {
    private BroadcastReceiver screenOffReceiver = new ScreenOffReceiver();

    @Override
    public final void onCreate() {
        super.onCreate();
        // SCREEN_OFF is delivered only to receivers registered at runtime.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then registers the receiver again.
        return START_STICKY;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not outlive the service.
        unregisterReceiver(screenOffReceiver);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service is only started.
        return null;
    }
}
