/*
 * Takes the home's current folder out of the dock and the model when it holds no items and is not
 * expanded. It then relayouts and redraws the dock. In every case, a non-null current folder ends
 * with expanded set to false.
 */
package com.weldator.iosapp.kulauncher;

final class FolderRemoveRunnable implements Runnable {
    final FolderAnimationController owner;

    /**
     * Takes care of removing an empty folder from the dock.
     * 
     * @param owner
     *            the owner.
     */
    FolderRemoveRunnable(FolderAnimationController owner) {
        this.owner = owner;

    }

    @Override
    public final void run() {
        if (this.owner.home.currentFolder != null && this.owner.home.currentFolder.getCount() == 0
                && !this.owner.home.currentFolder.expanded) {
        	this.owner.home.dockBar.removeIcon(this.owner.home.currentFolder);
            this.owner.home.model.removeFolder(this.owner.home.currentFolder);
        }
        this.owner.home.dockBar.updateLayout();
        if (this.owner.home.currentFolder != null) {
            this.owner.home.currentFolder.expanded = false;
        }
        this.owner.home.dockBar.invalidate();
    }
}
