/*
 * Compacts a page after a folder closes, holding a lock on home's placeholderIndex. An empty
 * current folder has the icons after it pushed over its slot, is removed from the page and the
 * model, and leftover null slots are dropped. A pending placeholder is closed the same way. The
 * current folder ends marked not expanded.
 */
package com.weldator.iosapp.kulauncher;

final class IconPushRunnable implements Runnable {
    final SpringBoardPage page;

    final FolderAnimationController owner;

    IconPushRunnable(FolderAnimationController parent, SpringBoardPage springBoardPage) {
        this.owner = parent;
        this.page = springBoardPage;
    }

    @Override
    public final void run() {
        synchronized (this.owner.home.placeholderIndex) {
            int index = this.page.indexOf(this.owner.home.currentFolder);
            // The last valid index on the page; a placeholder at or beyond it is not pushed and
            // stays pending.
            int lastPosition = this.page.getCount() - 1;
            if (this.owner.home.currentFolder != null && this.owner.home.currentFolder.getCount() == 0) {
                if (index >= 0) {
                    page.pushIcons(index, lastPosition, true);
                }
                if (this.page.indexOf(this.owner.home.currentFolder) >= 0) {
                    page.removeIcon(this.owner.home.currentFolder);
                }
                page.removeNull();
                this.owner.home.model.removeFolder(this.owner.home.currentFolder);
            }
            if ((this.owner.home.placeholderIndex.intValue() >= 0) && (this.owner.home.placeholderIndex.intValue() < lastPosition)) {
                page.pushIcons(this.owner.home.placeholderIndex, lastPosition, true);
                page.removeNull();
                // -1 marks that no placeholder slot is pending.
                this.owner.home.placeholderIndex = -1;
            }
            if (this.owner.home.currentFolder != null) {
                this.owner.home.currentFolder.expanded = false;
            }
            return;
        }
    }
}
