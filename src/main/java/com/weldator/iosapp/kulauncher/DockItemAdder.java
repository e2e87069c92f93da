/*
 * Callback that puts a delivered AppItem into the dock, replacing the slot at a non-negative index
 * or appending for a negative one, then notifies the dock.
 */
package com.weldator.iosapp.kulauncher;

final class DockItemAdder implements ResultCallback {
    final DockBar dockBar;
    final int index;

    DockItemAdder(DockBar dockBar, int index) {
        this.dockBar = dockBar;
        this.index = index;
    }

    @Override
    public final void onResult(AppItem app) {
        if (this.index >= 0)
            this.dockBar.icons.set(this.index, app);
        else
            this.dockBar.icons.addElement(app);
        DockBar.notifyDockChanged(this.dockBar);
    }
}
