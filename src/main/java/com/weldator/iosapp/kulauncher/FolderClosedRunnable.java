/*
 * Runnable with no state of its own that passes its controller to the static
 * FolderAnimationController.finishFolderClose when run.
 */
package com.weldator.iosapp.kulauncher;

/**
 * Ends the folder closing once its animation has run.
 */
final class FolderClosedRunnable implements Runnable {
    final FolderAnimationController owner;

    FolderClosedRunnable(FolderAnimationController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        FolderAnimationController.finishFolderClose(this.owner);
    }
}
