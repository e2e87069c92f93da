/*
 * Keeps the position it was created with and calls IconAnimator.refresh with inDock false, so it
 * only ever redraws the current page.
 */
package com.weldator.iosapp.kulauncher;

/**
 * Runs a refresh that IconAnimator scheduled.
 */
final class IconRefreshRunnable implements Runnable {
    final IconAnimator owner;
    final int position;

    IconRefreshRunnable(IconAnimator owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void run() {
        this.owner.refresh(this.position, false);
    }
}
