/*
 * Second stage of a long press, run once the page has drawn its jiggle buffer. It enters edit mode
 * if needed, lifts the selected icon off its page and starts a drag at the icon's on-screen
 * position, using the finger position stored by WorkspaceTouchListener. It acts only while that
 * listener still holds pendingDelayedTask, so a press canceled in the meantime does nothing.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Point;

import com.nineoldandroids.view.ViewHelper;

final class JiggleStartRunnable implements Runnable {

    final LongPressRunnable owner;
    final SpringBoardPage page;
    
    JiggleStartRunnable(LongPressRunnable lpr, SpringBoardPage sbpage) {
        owner = lpr;
        page = sbpage;
    }
    
    @Override
    public void run() {
        if (owner.owner.pendingDelayedTask == null) {   // null once the long press was canceled
            return;
        }
        
        // Clearing the task marks the long press as consumed, so later cancel paths in the
        // listener find nothing to cancel.
        owner.owner.pendingDelayedTask = null;
        
        if (!owner.owner.home.editController.isEditing()) {
            owner.owner.home.editController.startEditing();
        }
        
        WorkspaceTouchListener wtl = owner.owner;
        SpringBoardPage targetPage = page;
        int selectedIndex = targetPage.getSelectedIndex();
        
        // With no icon in the selected slot, only the switch into edit mode takes effect.
        AppItem iconItem = targetPage.getIcon(selectedIndex);
        if (iconItem != null) {
            // Any extra state attached to the item is released against the draw context before the
            // item leaves the page.
            if (iconItem.extraState != null) {
                iconItem.extraState.release(wtl.home.drawContext);
            }
            targetPage.deselect();
            // The slot is emptied; from here the item lives in the drag controller until a drop
            // callback puts it back.
            targetPage.setIcon(selectedIndex, null);
            
            Point iconPoint = targetPage.getIconLocation(selectedIndex);
            // Page x becomes root-layout x by adding the centered-page margin. With a root width
            // of 540 and pageWidth 480, that adds 30.
            iconPoint.x += (wtl.home.rootLayout.getWidth() - wtl.home.layoutConfig.pageWidth) / 2;
            // Adds the scroll view's vertical translation; the y passed to startDrag also adds the
            // page's getTranslateTop.
            iconPoint.y = (int) ((iconPoint.y + ViewHelper.getTranslationY(wtl.home.pageScrollView)));
            wtl.home.dragController.startDrag(iconItem, iconPoint.x, targetPage.getTranslateTop() + iconPoint.y, (int) wtl.touchX, (int) wtl.touchY);
            wtl.home.pickedIndex = -1;
            
            // Picking up from the last page adds an empty page to drop onto and action buttons,
            // then starts every page jiggling.
            if (targetPage == wtl.home.pageContainer.getChildAt(wtl.home.pageContainer.getChildCount() - 2)) {
                wtl.home.addPage();
                Home.installActionButtons(wtl.home);
                // The loop starts at index 1 and includes getLastPageIndex, so page 0 is not
                // jiggled.
                for (int i = 1; i <= wtl.home.getLastPageIndex(); i++) {
                    wtl.home.getPage(i).jiggle();
                }
            }
        }
    }

}
