/*
 * Stores the chosen wallpaper value as an int preference under the caller's key.
 */
package com.weldator.iosapp.lockscreen.util;

import android.content.Context;

/**
 * Remembers which lock wallpaper was set: a preset index, or 255 for a picked image.
 */
public final class WallpaperPrefs {
    public static void saveWallpaper(Context context, String key, int level) {
        PreferenceUtil.putInt(context, key, level);
    }
}
