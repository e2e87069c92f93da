package com.weldator.iosapp.kulauncher;

import android.view.MotionEvent;
import android.view.View;

/**
 * Takes the workspace's touches while a folder opens, is open or closes: a tap outside the
 * folder closes it.
 */
final class FolderTouchListener implements View.OnTouchListener {
    final Home home;

    FolderTouchListener(Home home) {
        this.home = home;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && this.home.isFolderOpen()
                && !this.home.dragController.isDragging()) {
            this.home.folderController.closeFolder();
        }
        return true;
    }
}
