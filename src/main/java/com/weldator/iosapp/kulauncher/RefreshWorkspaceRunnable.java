/*
 * Runnable whose only work is calling refreshWorkspace on the controller's home.
 */
package com.weldator.iosapp.kulauncher;

final class RefreshWorkspaceRunnable implements Runnable {
    final FolderAnimationController owner;
     
    RefreshWorkspaceRunnable(FolderAnimationController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
                this.owner.home.refreshWorkspace();
    }
}
