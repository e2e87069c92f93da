/*
 * Tile that turns automatic screen brightness on and off. autoBrightness caches the mode as 1 for
 * auto and 0 otherwise. onResume reloads that value and registers one observer for both the level
 * and mode settings; the observer's callbacks repaint the tile. onClick flips the cached value,
 * writes it to the system setting and repaints. updateState reads only the cache, never the
 * setting itself.
 */
package com.weldator.iosapp.kulauncher.notification;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;

import com.weldator.iosapp.kulauncher.R;

public final class BrightnessToggle extends ToggleItem {
    private int autoBrightness = 0;
    private PowerManager powerManager;
    private BrightnessObserver observer;

    public BrightnessToggle(Context c) {
        super(c);
        powerManager = (PowerManager)c.getSystemService(Context.POWER_SERVICE);
        observer = new BrightnessObserver(this, new Handler());
        // Painting here starts from the initial 0, so the tile shows auto as off until onResume
        // reads the real mode.
        updateState();
    }

    @Override
    public final void onClick() {
        // A value of 1 becomes 0, and any other value, such as 0, becomes 1.
        autoBrightness = (autoBrightness == 1) ? 0 : 1;
        // If the write fails it is only logged, and the flipped cached value is still painted.
        try {
            Settings.System.putInt(context.getContentResolver(), "screen_brightness_mode", autoBrightness);
            Uri uri = Settings.System.getUriFor("screen_brightness");
            // Observers of the brightness level URI are notified, not observers of the mode URI.
            context.getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateState();
    }

    @Override
    public final void onResume() {
        // Both registrations share one observer, so the single unregister call in onPause removes
        // both.
        observer.resolver.registerContentObserver(Settings.System.getUriFor(
                "screen_brightness"), false, observer);
        observer.resolver.registerContentObserver(Settings.System.getUriFor(
                "screen_brightness_mode"), false, observer);
        autoBrightness = BrightnessSettings.getBrightnessMode(context);
        updateState();
    }

    @Override
    public final void onPause() {
        observer.resolver.unregisterContentObserver(observer);
    }

    final void updateState() {
        boolean enable = autoBrightness == 1;
        iconRes = enable ? R.drawable.brightness_auto : R.drawable.brightness_auto_disable;
        setTitleRes(enable ? R.string.tag_brightness_auto_enable : R.string.tag_brightness_auto_disable);
        indicatorRes = enable ? R.drawable.indicator_on : R.drawable.indicator_off;
        // context must be an AllToolsActivity, or this cast throws.
        AllToolsActivity activity = (AllToolsActivity)context;
        activity.refreshTools();
    }
    
	@Override
	public final void openSettings() {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.DisplaySettings"));
		intent.setAction("android.intent.action.VIEW");
	    context.startActivity(intent);
	}
}
