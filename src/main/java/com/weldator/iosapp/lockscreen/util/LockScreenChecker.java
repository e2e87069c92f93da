/*
 * Holds analytics event names as constants and reads the lock-screen and music-widget switches
 * from preferences.
 */
package com.weldator.iosapp.lockscreen.util;

import android.content.Context;

/**
 * Reads the lock-screen switches and names the analytics events the settings screens send.
 */
public final class LockScreenChecker {
    public static final String EVENT_LABEL = "lockscreen";
    public static final String EVENT_SHAKE_ON = "lock_shake_on";
    public static final String EVENT_SHAKE_OFF = "lock_shake_off";
    public static final String EVENT_TOUCH_ON = "lock_touch_on";
    public static final String EVENT_TOUCH_OFF = "lock_touch_off";
    public static final String EVENT_MUSIC_ON = "lock_music_on";
    public static final String EVENT_MUSIC_OFF = "lock_music_off";
    public static final String EVENT_SNS_ON = "lock_sns_on";
    public static final String EVENT_SNS_OFF = "lock_sns_off";
    public static final String EVENT_WALLPAPER = "lock_wallpaper";
    public static final String passwordSetEvent = "lock_password_set";
    public static final String passwordClearedEvent = "lock_password_cleared";

    /**
     * False until the switch is stored as true, since the key defaults to false.
     */
    public static boolean isLockScreenEnabled(Context context) {
        return PreferenceUtil.getBoolean(context, "key_kulockscreen_enable", false);
    }

    /**
     * False until the switch is stored as true, since the key defaults to false.
     */
    public static boolean isMusicWidgetEnabled(Context context) {
        return PreferenceUtil.getBoolean(context, "key_music_enable", false);
    }
}
