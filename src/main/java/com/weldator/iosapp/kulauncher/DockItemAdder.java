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
            this.dockBar.items.set(this.index, app);
        else
            this.dockBar.items.insertElementAt(app, this.index);
        DockBar.notifyDockChanged(this.dockBar);
    }
}
