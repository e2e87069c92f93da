/*
 * Inserts a folder row under its preassigned id, leaving location at the column default of -1.
 */
package com.weldator.iosapp.kulauncher;

import android.content.ContentValues;
import android.util.Log;

final class FolderInserter implements Runnable {
    private FolderInfo folder;
    final LauncherModel model;

    FolderInserter(LauncherModel model, FolderInfo folder) {
        this.model = model;
        this.folder = folder;
    }

    @Override
    public final void run() {
        ContentValues values = new ContentValues();
        values.put("title", this.folder.title);
        values.put("id", this.folder.id);
        // insert returns the row id, or -1 on failure such as a taken id; a mismatch is only
        // logged.
        if (this.model.database.insert("folders", null, values) != this.folder.id)
            Log.e("DB", "inserting folder id doesn't match our id");
    }
}
