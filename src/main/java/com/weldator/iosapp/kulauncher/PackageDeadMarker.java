/*
 * Runnable that sets dead to 1 on every applications row of one package, whatever its activity;
 * AppDeadMarker clears the flag one activity at a time.
 */
package com.weldator.iosapp.kulauncher;

import android.content.ContentValues;

final class PackageDeadMarker implements Runnable {
    private String packageName;
    final LauncherModel model;

    PackageDeadMarker(LauncherModel model, String packageName) {
        this.model = model;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        ContentValues values = new ContentValues(1);
        values.put("dead", 1);
        this.model.database.update("applications", values, "package = ?", new String[] {this.packageName});
    }
}
