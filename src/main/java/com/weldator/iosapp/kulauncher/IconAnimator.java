/*
 * Keeps at most one delayed redraw pending on Home's handler. schedule cancels the previous one
 * through release before posting a new IconRefreshRunnable, which calls back into refresh. refresh
 * invalidates the whole dock or the whole current page rather than a single cell.
 */
package com.weldator.iosapp.kulauncher;

/**
 * Redraws cells of the current page (or the dock) after icon changes, now or after a delay.
 */
final class IconAnimator {
    final Home home;
    private IconRefreshRunnable pending;

    IconAnimator(Home home) {
        this.home = home;
    }

    /** Redraws the cell at position after delay ms; args hold the icon that moved there. */
    final void schedule(int position, int delay, Object[] args) {
        // Cancelling first means a quick series of schedule calls redraws only once, after the
        // last delay.
        release();
        this.pending = new IconRefreshRunnable(this, position);
        this.home.handler.postDelayed(this.pending, delay);
    }

    final void refresh(int position, boolean inDock) {
        if (inDock) {
            this.home.dockBar.invalidate();
            return;
        }
        SpringBoardPage page = this.home.getCurrentPageView();
        if (page != null) {
            page.invalidate();
        }
    }

    final void release() {
        if (this.pending != null) {
            this.home.handler.removeCallbacks(this.pending);
            this.pending = null;
        }
    }
}
