package com.weldator.iosapp.kulauncher;

final class FolderCleanupRunnable implements Runnable {
    final FolderAnimationController owner;

    FolderCleanupRunnable(FolderAnimationController parent) {
        this.owner = parent;

    }

    @Override
    public final void run() {
        // Does nothing without an active folder; otherwise saves its icons, resets scrollOffset to
        // one page width and clears the active folder.
        if (this.owner.home.activeFolder != null) {
            FolderAnimationController.access$900(this.owner);
            this.owner.saveFolderIcons();
            this.owner.saveFolderIfDirty();
            this.owner.home.activeFolder.scrollOffset = this.owner.home.activeFolder.calcPageWidth(this.owner.home.profile);
            this.owner.home.activeFolder = null;
        }
    }
}
