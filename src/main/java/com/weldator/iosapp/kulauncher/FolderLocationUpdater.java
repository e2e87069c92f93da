/*
 * Runnable that stores a new location for the folders row whose id matches; no matching row means
 * no change.
 */
package com.weldator.iosapp.kulauncher;

import android.content.ContentValues;

final class FolderLocationUpdater implements Runnable {
    final int location;
    final long folderId;
    final LauncherModel model;

    FolderLocationUpdater(LauncherModel model, int location, long folderId) {
        this.model = model;
        this.location = location;
        this.folderId = folderId;
    }

    @Override
    public final void run() {
        ContentValues values = new ContentValues(1);
        values.put("location", this.location);
        // Only location changes; title and id stay as they are.
        this.model.database.update("folders", values, "id = ?", new String[] {String.valueOf(this.folderId)});
    }
}
