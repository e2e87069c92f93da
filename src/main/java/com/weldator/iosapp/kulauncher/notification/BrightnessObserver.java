/*
 * Content observer that passes every change it is registered for to its BrightnessToggle's
 * updateState, on the thread of the given Handler.
 */
package com.weldator.iosapp.kulauncher.notification;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;

final class BrightnessObserver extends ContentObserver {
    ContentResolver resolver;
    private BrightnessToggle owner;

    public BrightnessObserver(BrightnessToggle owner, Handler handler) {
        super(handler);
        this.owner = owner;
        // The resolver is cached so that the toggle registers and unregisters this observer
        // through it.
        resolver = owner.context.getContentResolver();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        owner.updateState();
    }
}
