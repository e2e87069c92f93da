/*
 * Runnable that sets dead back to 0 for one application row, the counterpart of the package-wide
 * flag set by PackageDeadMarker.
 */
package com.weldator.iosapp.kulauncher;

import android.content.ContentValues;

final class AppDeadMarker implements Runnable {
    final String packageName;
    final String activityName;
    final LauncherModel model;

    AppDeadMarker(LauncherModel model, final String packageName, final String activityName) {
        this.model = model;
        this.packageName = packageName;
        this.activityName = activityName;
    }

    @Override
    public final void run() {
        // Clears the dead flag of a single activity
        ContentValues values = new ContentValues(1);
        values.put("dead", 0);
        // Package and activity form the primary key, so at most one row changes.
        this.model.database.update("applications", values, "package = ? and activity = ?", new String[] {this.packageName, this.activityName});
    }
}
