/*
 * Runs when the long-press delay set on ACTION_DOWN expires. It finds the page that recorded the
 * selection and has it draw its jiggle buffer in the background, passing a JiggleStartRunnable to
 * continue the pickup.
 */
package com.weldator.iosapp.kulauncher;

final class LongPressRunnable implements Runnable {

    final WorkspaceTouchListener owner;
    
    LongPressRunnable(WorkspaceTouchListener wtl) {
        owner = wtl;
    }
    
    @Override
    public void run() {
                // A negative selectedPageIndex means no page holds a selection: the timer is
                // cleared and nothing is drawn.
                if (owner.home.selectedPageIndex < 0) {
                    owner.pendingDelayedTask = null;
                    return;
                }
                
                SpringBoardPage targetPage = owner.home.getPageForIndex(owner.home.selectedPageIndex);
                int selectedIndex = targetPage.getSelectedIndex();
                // With no selected icon the task is still cleared, so JiggleStartRunnable returns
                // at its null check once the buffer is drawn.
                if (selectedIndex < 0) {
                    owner.pendingDelayedTask = null;
                }
                
                targetPage.drawJiggleBufferInBackground(true, new JiggleStartRunnable(this, targetPage));
    }

}
