/*
 * Runnable that moves one application row, matched by its package and activity key, to a new
 * folder id and location slot in a single update.
 */
package com.weldator.iosapp.kulauncher;

import android.content.ContentValues;

final class AppLocationUpdater implements Runnable {
    final int location;
    final String packageName;
    final String activityName;
    final LauncherModel model;
    final long folderId;

    AppLocationUpdater(LauncherModel model, long folderId, int location, final String packageName, final String activityName) {
        this.model = model;
        this.folderId = folderId;
        this.location = location;
        this.packageName = packageName;
        this.activityName = activityName;
    }

    @Override
    public final void run() {
        ContentValues values = new ContentValues(2);
        values.put("folder", this.folderId);
        values.put("location", this.location);
        // If no row matches, update changes nothing and raises no error; all other columns are
        // kept.
        this.model.database.update("applications", values, "package = ? and activity = ?", new String[] {this.packageName, this.activityName});
    }
}
