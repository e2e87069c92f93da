package com.weldator.iosapp.kulauncher;

/**
 * Ends the folder opening once its animation has run.
 */
final class FolderOpenedRunnable implements Runnable {
    final FolderAnimationController owner;
    final boolean fromDock;

    FolderOpenedRunnable(FolderAnimationController owner, boolean fromDock) {
        this.owner = owner;
        this.fromDock = fromDock;
    }

    @Override
    public final void run() {
        FolderAnimationController.finishFolderOpen(this.owner, this.fromDock);
    }
}
