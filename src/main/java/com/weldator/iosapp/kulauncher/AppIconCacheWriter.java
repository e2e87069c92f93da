/*
 * Runnable that saves an app's icon bytes with cached set to 1; rows given an explicit icon by
 * AppIconUpdater, which have cached 0 and a non-null icon, stay untouched.
 */
package com.weldator.iosapp.kulauncher;

import android.content.ContentValues;

import com.weldator.common.BitmapUtils;

final class AppIconCacheWriter implements Runnable {
    AppInfo info;
    final LauncherModel model;

    AppIconCacheWriter(LauncherModel model, AppInfo info) {
        this.model = model;
        this.info = info;
    }

    @Override
    public final void run() {
        // With no icon, NULL is written, which keeps the row open to later cache writes.
        byte[] buffer = null;
        if (this.info.icon != null)
            buffer = BitmapUtils.toBytes(this.info.icon);
        ContentValues values = new ContentValues();
        values.put("icon", buffer);
        values.put("cached", 1);
        // Only overwrite icons that are missing or were cached before
        this.model.database.update("applications", values, "package = ? and activity = ? and (icon is null or cached <> 0)", new String[] {this.info.packageName, this.info.activityName});
    }
}
