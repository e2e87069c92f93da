/*
 * Discards all cached app icons by nulling icon and resetting cached to 0; rows already at cached
 * 0, such as explicit icons, keep theirs.
 */
package com.weldator.iosapp.kulauncher;

import android.content.ContentValues;

final class IconCacheInvalidator implements Runnable {
    final LauncherModel model;

    IconCacheInvalidator(LauncherModel model) {
        this.model = model;
    }

    @Override
    public final void run() {
        ContentValues values = new ContentValues();
        values.put("cached", 0);
        values.putNull("icon");
        this.model.database.update("applications", values, "cached <> 0", null);
    }
}
