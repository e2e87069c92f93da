/*
 * Runnable that moves one shortcut, matched by id, to a new folder and location in a single
 * update, the same pair of columns AppLocationUpdater sets for applications; other columns are
 * kept.
 */
package com.weldator.iosapp.kulauncher;

import android.content.ContentValues;

final class ShortcutLocationUpdater implements Runnable {
    final int location;
    final long shortcutId;
    final LauncherModel model;
    final long folderId;

    ShortcutLocationUpdater(LauncherModel model, long folderId, int location, long shortcutId) {
        this.model = model;
        this.folderId = folderId;
        this.location = location;
        this.shortcutId = shortcutId;
    }

    @Override
    public final void run() {
        ContentValues values = new ContentValues(2);
        values.put("folder", this.folderId);
        values.put("location", this.location);
        this.model.database.update("shortcuts", values, "id = ?", new String[] {String.valueOf(this.shortcutId)});
    }
}
