/*
 * startMoving takes the item the drag controller is carrying at that moment. stopMoving clears
 * only the flag and keeps the item. takeMovingItem clears both and returns the item only once, so
 * a second call returns null.
 */
package com.weldator.iosapp.kulauncher;

/**
 * Tracks the icon that moves into or out of a folder while it is dragged over it.
 */
final class IconMover {
    final Home home;
    AppItem movingItem;
    private boolean moving;

    IconMover(Home home) {
        this.home = home;
    }

    final void startMoving() {
        this.moving = true;
        this.movingItem = this.home.dragController.draggedItem;
    }

    final void stopMoving() {
        this.moving = false;
    }

    final boolean isMoving() {
        return this.moving;
    }

    /** Hands the moving icon over and forgets it. */
    final AppItem takeMovingItem() {
        AppItem item = this.movingItem;
        this.movingItem = null;
        this.moving = false;
        return item;
    }
}
