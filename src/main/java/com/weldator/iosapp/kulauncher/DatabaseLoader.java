/*
 * Rebuilds the model's in-memory caches from the database: application rows go into appMap keyed
 * by package and activity, then folders into folderCache and shortcuts into shortcutCache, both
 * keyed by id. The whole load holds the write side of the model's lock, so code taking the same
 * lock's read side waits until the load ends. While loading, the static folder and shortcut id
 * counters are raised to the largest ids found.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Intent;
import android.database.Cursor;
import android.util.Pair;

import com.weldator.common.BitmapUtils;

import java.net.URISyntaxException;
import java.util.concurrent.locks.Lock;

final class DatabaseLoader implements Runnable {
    final LauncherModel model;

    DatabaseLoader(LauncherModel model) {
        this.model = model;
    }

    /**
     * Reads folder columns by position, matching the schema's id, title, location order.
     */
    private void loadFolders() {
        Cursor cursor = null;
        try {
            cursor = this.model.database.query("folders", null, null, null, null, null, null);
            // moveToFirst returns false on an empty table, so the do-while body is skipped.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    FolderInfo folder = new FolderInfo();
                    folder.id = cursor.getLong(0);
                    folder.title = cursor.getString(1);
                    folder.location = cursor.getInt(2);

                    this.model.folderCache.put(folder.id, folder);
                    // Example: loading ids 2, 9 and 5 leaves folderIdCounter at 9 unless it
                    // already was higher.
                    if (folder.id > LauncherModel.folderIdCounter)
                        LauncherModel.folderIdCounter = folder.id;
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void loadShortcuts() {
        Cursor cursor = null;
        try {
            cursor = this.model.database.query("shortcuts", null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Shortcuts are read by column name, unlike the other two tables.
                int idIndex = cursor.getColumnIndexOrThrow("id");
                int titleIndex = cursor.getColumnIndexOrThrow("title");
                int locationIndex = cursor.getColumnIndexOrThrow("location");
                int iconIndex = cursor.getColumnIndexOrThrow("icon");
                int intentIndex = cursor.getColumnIndexOrThrow("intent");
                int folderIndex = cursor.getColumnIndexOrThrow("folder");
                do {
                    ShortcutInfo shortcut = new ShortcutInfo();
                    String intentStr = cursor.getString(intentIndex);
                    // A null or unparsable intent leaves shortcut.intent null, but the shortcut is
                    // still cached.
                    if (intentStr != null) {
                        try {
                            shortcut.intent = Intent.parseUri(intentStr, 0);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                    shortcut.id = cursor.getLong(idIndex);
                    shortcut.title = cursor.getString(titleIndex);
                    shortcut.location = cursor.getInt(locationIndex);

                    byte[] bytes = cursor.getBlob(iconIndex);
                    if (bytes != null)
                        shortcut.icon = BitmapUtils.toBitmap(bytes);

                    shortcut.folder = cursor.getInt(folderIndex);
                    this.model.shortcutCache.put(shortcut.id, shortcut);
                    if (shortcut.id > LauncherModel.shortcutIdCounter)
                        LauncherModel.shortcutIdCounter = shortcut.id;
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public final void run() {
        // Taken before any query and released in the outer finally, so the lock is freed even if a
        // query or decode throws.
        Lock writeLock = this.model.lock.writeLock();
        writeLock.lock();
        Cursor cursor = null;
        try {
        try {
            cursor = this.model.database.query("applications", null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AppInfo info = new AppInfo();
                    info.packageName = cursor.getString(0);
                    info.activityName = cursor.getString(1);
                    info.location = cursor.getInt(2);

                    // A NULL icon blob leaves info.icon null.
                    byte[] bytes = cursor.getBlob(3);
                    if (bytes != null)
                        info.icon = BitmapUtils.toBitmap(bytes);
                    info.folder = cursor.getInt(4);
                    info.title = cursor.getString(5);
                    // Integer flags become booleans: any nonzero value counts as true.
                    info.dead = cursor.getInt(6) != 0;
                    info.cached = cursor.getInt(7) != 0;
                    // The package and activity pair matches the table's primary key, so each row
                    // gets its own entry.
                    this.model.appMap.put(new Pair<>(info.packageName, info.activityName), info);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Folders and shortcuts load after applications, still under the same lock.
        loadFolders();
        loadShortcuts();
        } finally {
        writeLock.unlock();
        }
    }
}
