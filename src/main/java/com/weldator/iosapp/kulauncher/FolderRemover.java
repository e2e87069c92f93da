/*
 * Deletes the folders row with the given id, leaving apps and shortcuts that point to it
 * untouched.
 */
package com.weldator.iosapp.kulauncher;

final class FolderRemover implements Runnable {
    private long folderId;
    final LauncherModel model;

    FolderRemover(LauncherModel model, long folderId) {
        this.model = model;
        this.folderId = folderId;
    }

    @Override
    public final void run() {
        this.model.database.execSQL("delete from folders where id = " + this.folderId);
    }
}
