/*
 * Thin static wrappers over the default SharedPreferences for boolean and int values.
 */
package com.weldator.iosapp.lockscreen.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Lock-screen settings in the default SharedPreferences, where the launcher writes the same keys.
 */
public final class PreferenceUtil {
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // commit writes synchronously, so the value is stored once the call returns.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    /** 0 when the key was never stored. */
    public static int getInt(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        // commit writes synchronously, so the value is stored once the call returns.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }
}
