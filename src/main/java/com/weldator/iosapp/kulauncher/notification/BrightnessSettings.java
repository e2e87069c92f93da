/*
 * Reads the system brightness mode and level, and returns a fixed default whenever a read throws.
 */
package com.weldator.iosapp.kulauncher.notification;

import android.content.Context;
import android.provider.Settings;

public final class BrightnessSettings {
    public static int getBrightnessMode(Context context) {
        try {
            // Returns 0 if the setting is missing or cannot be read.
            return Settings.System.getInt(context.getContentResolver(), "screen_brightness_mode");
        } catch (Exception e) {}
        return 0;
    }

    public static int getBrightness(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), "screen_brightness");
        } catch (Exception e) {}
        // 255 is returned when the brightness level cannot be read.
        return 255;
    }
}
