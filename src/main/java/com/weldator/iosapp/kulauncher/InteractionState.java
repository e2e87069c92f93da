/*
 * Busy means the drag controller is carrying an item, Home's appState is anything but 0, or Home
 * has an active dialog; all three are read fresh on each call.
 */
package com.weldator.iosapp.kulauncher;

/**
 * Tells whether the user is in the middle of something (a drag, a folder, a dialog).
 */
final class InteractionState {
    final Home home;

    InteractionState(Home home) {
        this.home = home;
    }

    final boolean isBusy() {
        return this.home.dragController.isDragging() || this.home.appState != 0
                || this.home.activeDialog != null;
    }
}
