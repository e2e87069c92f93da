/*
 * Runnable that copies a FolderInfo's title into its folders row, reading it at run time rather
 * than at construction, so edits made to the object before run are picked up.
 */
package com.weldator.iosapp.kulauncher;

import android.content.ContentValues;

final class FolderTitleUpdater implements Runnable {
    private FolderInfo folder;
    final LauncherModel model;

    FolderTitleUpdater(LauncherModel model, FolderInfo folder) {
        this.model = model;
        this.folder = folder;
    }

    @Override
    public final void run() {
        ContentValues values = new ContentValues();
        values.put("title", this.folder.title);
        this.model.database.update("folders", values, "id = ?", new String[] {String.valueOf(this.folder.id)});
    }
}
