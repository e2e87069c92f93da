/*
 * A plain holder of one app's label, package name and icon for display in a list.
 */
package com.weldator.iosapp.lockscreen;

import android.graphics.drawable.Drawable;

/**
 * One installed app in the notification chooser.
 */
final class AppInfo {
    String label;
    String packageName;
    Drawable icon;
}
