/*
 * In-memory shortcut row; location and folder start at -1, like the column defaults.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Intent;
import android.graphics.Bitmap;

public final class ShortcutInfo {
    Bitmap icon;
    Intent intent;
    long id;
    int location = -1;
    long folder = -1;
    String title;
}
