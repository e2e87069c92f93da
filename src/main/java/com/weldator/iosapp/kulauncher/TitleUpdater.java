/*
 * Runnable that stores a custom title for one application row keyed by package and activity; a
 * null title writes NULL, the column's default.
 */
package com.weldator.iosapp.kulauncher;

import android.content.ContentValues;

final class TitleUpdater implements Runnable {
    final String title;
    final String packageName;
    final String activityName;
    final LauncherModel model;

    TitleUpdater(LauncherModel model, String title, final String packageName, final String activityName) {
        this.model = model;
        this.title = title;
        this.packageName = packageName;
        this.activityName = activityName;
    }

    @Override
    public final void run() {
        ContentValues values = new ContentValues(1);
        if (this.title == null)
            values.putNull("title");
        else
            values.put("title", this.title);
        // No matching row leaves the table unchanged.
        this.model.database.update("applications", values, "package = ? and activity = ?", new String[] {this.packageName, this.activityName});
    }
}
