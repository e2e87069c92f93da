package com.weldator.iosapp.kulauncher;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

/**
 * Takes the workspace's touches while a folder opens, is open or closes, and the touches of the
 * open folder's scroller: a tap on an icon of the folder page in view launches it, a tap outside
 * the folder closes it. In edit mode an icon of the folder is picked up at the touch; carried out
 * of the folder it closes the folder, and it is dropped on the page in view. The scroller keeps
 * the other touches, to scroll.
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
        int[] root = new int[2];
        this.home.rootLayout.getLocationOnScreen(root);
        int x = (int) event.getRawX() - root[0];
        int y = (int) event.getRawY() - root[1];
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
            if (this.home.isFolderOpen() && this.home.editController.isEditing() && !this.home.dragController.isDragging()) {
                FolderPage page = this.home.getCurrentFolderPage();
                int[] at = new int[2];
                if (page != null) {
                    page.getLocationOnScreen(at);
                }
                if (page != null && page.select((int) event.getRawX() - at[0], (int) event.getRawY() - at[1])) {
                    int index = page.getSelectedIndex();
                    AppItem item = page.getSelectedApp();
                    page.deselect();
                    page.setIcon(index, null);
                    Point cell = page.getIconLocation(index);
                    this.home.dragController.startDrag(item, at[0] - root[0] + cell.x, at[1] - root[1] + cell.y, x, y);
                    this.home.dragStarted = true;
                    return true;
                }
            }
        }
        if (this.home.dragController.isDragging() && !this.home.dragController.isAnimating()) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                this.home.dragController.updateDrag(x, y);
                if (this.home.isFolderOpen() && this.home.isOverFolder(x, y)) {
                    this.home.getCurrentPageView().dirtyFolder();
                    this.home.folderController.closeFolder();
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP && !this.home.isFolderOpen()) {
                this.home.folderController.dropDraggedIcon(true, null);
            }
            return true;
        }
        int slop = this.home.layoutConfig.dipToPixels(10);
        if (event.getAction() == MotionEvent.ACTION_UP && this.home.isFolderOpen()
                && !this.home.dragController.isDragging()
                && Math.abs(event.getRawX() - downX) <= slop && Math.abs(event.getRawY() - downY) <= slop) {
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
