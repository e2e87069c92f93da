/*
 * Switches the home screen into and out of edit mode and keeps its own flag equal to home.editing.
 * startEditing opens the preview panels and scrolls only on first entry, then jiggles pages 1
 * through the last page and any open folder's pages. cancel reverses the jiggle and closes the
 * panels if the overlay shows. Both methods redraw the dock bar.
 */
package com.weldator.iosapp.kulauncher;

import android.view.View;

/**
 * Edit ("jiggle") mode of the home screen: icons jiggle and can be dragged or removed.
 */
public final class EditController {
    final Home home;
    private boolean editing;

    EditController(Home home) {
        this.home = home;
    }

    public final boolean isEditing() {
        return this.editing;
    }

    public final void startEditing() {
        // Only the first call shows the preview and scrolls; repeated calls still re-jiggle every
        // page and redraw the dock.
        if (!this.editing) {
            // Edit mode opens the preview-mode panels.
            this.home.showPreview();
            new ScrollToCurrentPageRunnable(this.home).run();
        }
        this.editing = true;
        this.home.editing = true;
        // Pages are numbered from 1 up to and including getLastPageIndex().
        for (int i = 1; i <= this.home.getLastPageIndex(); i++) {
            this.home.getPage(i).jiggle();
        }
        this.home.dockBar.invalidate();
        if (this.home.isFolderOpen()) {
            // An open folder's pages jiggle too, and its title becomes editable.
            for (int i = 1; i <= this.home.getFolderPageCount(); i++) {
                this.home.getFolderPage(i).jiggle();
            }
            this.home.folderTitleView.setMode(1, true);
            this.home.folderTitleView.titleEdit.requestFocus();
        }
    }

    /** Leaves edit mode: the icons stop jiggling and the preview-mode panels close. */
    public final void cancel() {
        // Outside edit mode cancel does nothing, so no scroll happens and LoadItemsTask is not
        // started.
        if (!this.editing) {
            return;
        }
        this.editing = false;
        this.home.editing = false;
        for (int i = 1; i <= this.home.getLastPageIndex(); i++) {
            this.home.getPage(i).unjiggle();
        }
        this.home.dockBar.invalidate();
        // The panels scroll back and hide (HomeTransitionListener).
        if (this.home.previewOverlay.getVisibility() == View.VISIBLE) {
            new ScrollToDefaultPageRunnable(this.home).run();
        }
        // The order left by the edits is stored.
        new LoadItemsTask(this.home).execute();
    }
}
