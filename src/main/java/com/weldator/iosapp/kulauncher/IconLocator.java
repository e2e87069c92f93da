/*
 * A dock index is passed to dockBar.selectItem and the dock is redrawn. A page index is checked
 * against the current page's count, so an index out of range or a missing page does nothing.
 */
package com.weldator.iosapp.kulauncher;

/**
 * Points at an icon of the current page or of the dock by making it jiggle.
 */
final class IconLocator {
    final Home home;

    IconLocator(Home home) {
        this.home = home;
    }

    final void locate(int index, boolean inDock) {
        if (inDock) {
            this.home.dockBar.selectItem(index);
            this.home.dockBar.invalidate();
            return;
        }
        SpringBoardPage page = this.home.getCurrentPageView();
        if (page != null && index >= 0 && index < page.getCount()) {
            page.jiggle(page.getIcon(index));
        }
    }
}
