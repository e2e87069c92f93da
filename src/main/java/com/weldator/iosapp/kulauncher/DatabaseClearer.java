/*
 * Runnable that deletes every row of the applications, folders and shortcuts tables while keeping
 * the tables; a null where clause matches all rows.
 */
package com.weldator.iosapp.kulauncher;

final class DatabaseClearer implements Runnable {
    final LauncherModel model;

    DatabaseClearer(LauncherModel model) {
        this.model = model;
    }

    @Override
    public final void run() {
        this.model.database.delete("applications", null, null);
        this.model.database.delete("folders", null, null);
        this.model.database.delete("shortcuts", null, null);
    }
}
