/*
 * Runnable that deletes the shortcuts row with the given id; a missing id deletes nothing and
 * raises no error.
 */
package com.weldator.iosapp.kulauncher;

final class ShortcutDeleter implements Runnable {
    final long id;
    final LauncherModel model;

    ShortcutDeleter(LauncherModel model, long id) {
        this.model = model;
        this.id = id;
    }

    @Override
    public final void run() {
        this.model.database.delete("shortcuts", "id = ?", new String[] {String.valueOf(this.id)});
    }
}
