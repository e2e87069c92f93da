/*
 * Tears down the open folder once, only if home has a current folder. It removes empty folder
 * pages, saves icons and a dirty folder, and resets the scroll offset to one page width.
 */
package com.weldator.iosapp.kulauncher;

final class FolderCleanupRunnable implements Runnable {
    final FolderAnimationController owner;

    FolderCleanupRunnable(FolderAnimationController parent) {
        this.owner = parent;

    }

    @Override
    public final void run() {
        if (this.owner.home.currentFolder != null) {
            FolderAnimationController.removeEmptyFolderPages(this.owner);
            this.owner.saveFolderIcons();
            this.owner.saveFolderIfDirty();
            this.owner.home.currentFolder.scrollOffset = this.owner.home.currentFolder.calcPageWidth(this.owner.home.layoutConfig);
            // Cleared last, since the scroll offset line above still reads currentFolder.
            this.owner.home.currentFolder = null;
        }
    }
}
