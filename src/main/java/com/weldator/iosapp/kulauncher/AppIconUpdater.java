/*
 * Runnable that stores an explicitly chosen icon for one application row and sets cached to 0,
 * which shields it from AppIconCacheWriter and IconCacheInvalidator.
 */
package com.weldator.iosapp.kulauncher;

import android.content.ContentValues;
import android.graphics.Bitmap;

import com.weldator.common.BitmapUtils;

final class AppIconUpdater implements Runnable {
    final Bitmap icon;
    final String packageName;
    final String activityName;
    final LauncherModel model;

    AppIconUpdater(LauncherModel model, Bitmap icon, final String packageName, final String activityName) {
        this.model = model;
        this.icon = icon;
        this.packageName = packageName;
        this.activityName = activityName;
    }

    @Override
    public final void run() {
        byte[] buffer = null;
        if (this.icon != null)
            buffer = BitmapUtils.toBytes(this.icon);
        ContentValues values = new ContentValues(2);
        // A null buffer clears the column to NULL; with cached 0 and icon NULL the row becomes
        // writable by AppIconCacheWriter again.
        if (buffer == null)
            values.putNull("icon");
        else
            values.put("icon", buffer);
        values.put("cached", 0);
        this.model.database.update("applications", values, "package = ? and activity = ?", new String[] {this.packageName, this.activityName});
    }
}
