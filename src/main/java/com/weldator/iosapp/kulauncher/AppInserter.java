/*
 * Runnable that inserts a new applications row with package, activity, folder and location; icon,
 * title, dead and cached take their table defaults (NULL, NULL, 0, 0).
 */
package com.weldator.iosapp.kulauncher;

import android.content.ContentValues;

final class AppInserter implements Runnable {
    final String packageName;
    final String activityName;
    final LauncherModel model;
    final long folderId;
    final int location;

    AppInserter(LauncherModel model, final String packageName, final String activityName, long folderId, int location) {
        this.model = model;
        this.packageName = packageName;
        this.activityName = activityName;
        this.folderId = folderId;
        this.location = location;
    }

    @Override
    public final void run() {
        ContentValues values = new ContentValues(4);
        values.put("package", this.packageName);
        values.put("activity", this.activityName);
        values.put("folder", this.folderId);
        values.put("location", this.location);
        // SQLiteDatabase.insert reports a failed row, such as a duplicate package and activity
        // key, by returning -1, and that result is not checked here.
        this.model.database.insert("applications", null, values);
    }
}
