/*
 * Runnable that overwrites the icon of the shortcuts row with the given id, encoding the bitmap
 * through BitmapUtils; unlike ShortcutInserter, a null bitmap is written as NULL rather than as an
 * empty byte array.
 */
package com.weldator.iosapp.kulauncher;

import android.content.ContentValues;
import android.graphics.Bitmap;

import com.weldator.common.BitmapUtils;

final class ShortcutIconUpdater implements Runnable {
    final Bitmap icon;
    final long shortcutId;
    final LauncherModel model;

    ShortcutIconUpdater(LauncherModel model, Bitmap icon, long shortcutId) {
        this.model = model;
        this.icon = icon;
        this.shortcutId = shortcutId;
    }

    @Override
    public final void run() {
        ContentValues values = new ContentValues();
        if (this.icon != null)
            values.put("icon", BitmapUtils.toBytes(this.icon));
        else
            values.putNull("icon");
        this.model.database.update("shortcuts", values, "id = ?", new String[] {String.valueOf(this.shortcutId)});
    }
}
