/*
 * Runnable that calls DockBar.refreshDock and, when selectedIndex is zero or more, also calls
 * refresh and reselects that index.
 */
package com.weldator.iosapp.kulauncher;

final class DockBarUpdater implements Runnable {
    final DockBar dockBar;

    DockBarUpdater(DockBar dockBar) {
        this.dockBar = dockBar;
    }

    @Override
    public final void run() {
        DockBar.refreshDock(this.dockBar);
        if (this.dockBar.selectedIndex >= 0) {
            this.dockBar.refresh();
            this.dockBar.selectItem(this.dockBar.selectedIndex);
        }
    }
}
