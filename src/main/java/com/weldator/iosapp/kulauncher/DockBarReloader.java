/*
 * Runnable that rebuilds the dock's items through DockBar.reloadItems, then reselects the
 * previously selected index when it is zero or more.
 */
package com.weldator.iosapp.kulauncher;

final class DockBarReloader implements Runnable {
    final DockBar dockBar;

    DockBarReloader(DockBar dockBar) {
        this.dockBar = dockBar;
    }

    @Override
    public final void run() {
        DockBar.reloadItems(this.dockBar);
        if (this.dockBar.selectedIndex >= 0)
            this.dockBar.selectItem(this.dockBar.selectedIndex);
    }
}
