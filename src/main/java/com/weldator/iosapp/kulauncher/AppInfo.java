/*
 * In-memory form of one applications row, filled column by column by DatabaseLoader.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;

public final class AppInfo {
    long folder = -1;
    int location;
    String title;
    String packageName;
    String activityName;

    boolean cached;
    boolean dead;
    Bitmap icon;
}
