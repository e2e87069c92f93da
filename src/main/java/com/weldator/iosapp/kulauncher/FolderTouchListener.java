package com.weldator.iosapp.kulauncher;

import android.view.MotionEvent;
import android.view.View;

/**
 * Takes the workspace's touches while a folder opens, is open or closes, and the touches of the
 * open folder's scroller: a tap on an icon of the folder page in view launches it, a tap outside
 * the folder closes it. The scroller keeps the touches that are no tap, to scroll.
 */
final class FolderTouchListener implements View.OnTouchListener {
    final Home home;
    private float downX;
    private float downY;

    FolderTouchListener(Home home) {
        this.home = home;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
        }
        int slop = this.home.layoutConfig.dipToPixels(10);
        if (event.getAction() == MotionEvent.ACTION_UP && this.home.isFolderOpen()
                && !this.home.dragController.isDragging()
                && Math.abs(event.getRawX() - downX) <= slop && Math.abs(event.getRawY() - downY) <= slop) {
            int[] root = new int[2];
            this.home.rootLayout.getLocationOnScreen(root);
            int x = (int) event.getRawX() - root[0];
            int y = (int) event.getRawY() - root[1];
            FolderPage page = this.home.getCurrentFolderPage();
            int[] at = new int[2];
            if (page != null) {
                page.getLocationOnScreen(at);
            }
            if (page != null && page.select((int) event.getRawX() - at[0], (int) event.getRawY() - at[1])) {
                this.home.folderController.launchItem(page.getSelectedApp(), page.getSelectedIndex(), false);
                page.deselect();
                return true;
            } else if (this.home.isOverFolder(x, y)) {
                this.home.folderController.closeFolder();
                return true;
            }
        }
        return v != this.home.folderScroller;
    }
}
