/*
 * Turns workspace touches into icon launch, long-press pickup, drag, drop and page scrolling. On
 * ACTION_DOWN it selects an icon and schedules a DelayedTask running LongPressRunnable; that draws
 * the page's jiggle buffer, and JiggleStartRunnable then lifts the icon into a drag at the touchX
 * and touchY stored here. MOVE events update the drag, push page icons to open a gap and schedule
 * edge scrolling through the folder controller. UP drops the item into a slot, onto an icon or
 * onto the dock, or launches the selected app, then snaps a partly scrolled page.
 * pendingDelayedTask is shared with those runnables as the sign that a long press is still live.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.nineoldandroids.view.ViewHelper;

/**
 * Workspace touch handler. Unless folderController reports a folder transition it runs its own
 * select, drag and scroll logic; during one every event goes to fallbackTouchListener and is consumed.
 */
final class WorkspaceTouchListener implements View.OnTouchListener {
    final Home home;

    /**
     * Long-press timer for the current selection. LongPressRunnable and JiggleStartRunnable set it
     * to null when they consume it, and JiggleStartRunnable does nothing once it is null, so every
     * cancel path below both cancels it and clears it.
     */
    DelayedTask pendingDelayedTask;
    /**
     * One LongPressRunnable is built here and reused for every press; what it acts on comes from
     * home.selectedPageIndex and the page's selection at the time it runs.
     */
    private Runnable longPressRunnable;
    /**
     * Where the last tracked ACTION_DOWN landed, in root-layout coordinates. It is used for the 5
     * dp and 10 dp slop checks and as the base of the rubber-band offset in the gotoAppPage
     * branch.
     */
    private float touchStartX;
    private float touchStartY;
    /**
     * Latest touch position in root-layout coordinates, written before the action switch.
     * JiggleStartRunnable reads it as the finger position when it starts a drag.
     */
    float touchX;
    float touchY;
    /**
     * Horizontal scroll offset taken at ACTION_DOWN; the gotoAppPage branch clamps it and scrolls
     * relative to it while the finger moves.
     */
    private int scrollOrigin;

    WorkspaceTouchListener(Home home) {
        this.home = home;
        this.longPressRunnable = new LongPressRunnable(this);
    }

    /**
     * Returns true to consume the event and false to let it pass. The method is synchronized on
     * this listener, the same object whose fields the runnables above read and clear.
     */
    @Override
    public synchronized boolean onTouch(View v, MotionEvent event) {
        // A set swallowNextTouch swallows this one touch and is reset; touchesBlocked swallows
        // touches for as long as it stays set.
        if (Home.swallowNextTouch) {
            Home.resetPending();
            return true;
        } else if (Home.touchesBlocked) {
            return true;
        }

        // A nonzero home.pendingAction is passed to Home.ensurePush before the touch is
        // interpreted.
        if (home.pendingAction != 0) {
            Home.ensurePush(home);
        }

        // While icons jiggle, every action other than ACTION_UP is consumed here, so only an UP
        // reaches the drop and launch logic below.
        if (home.isJiggling() && event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        } else if (!home.folderController.isFolderTransitioning()) {
            // Rubber-band scrolling and the gesture detector run only while no folder is open and
            // no drag is in progress.
            if (!home.isFolderOpen() && !home.dragController.isDragging()) {
                // When Home.gotoAppPage reports true, DOWN ends any edit mode and pulls the scroll
                // back into range, and MOVE drags the pages at a third of the finger's travel and
                // returns early.
                if (Home.gotoAppPage(home)) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (home.isJiggling()) {
                            home.editController.cancel();
                        }

                        // Clamps to the second child through the second-last child. With pageWidth
                        // 480 and 5 children, scrollOrigin ends up between 480 and (5 - 2) * 480 =
                        // 1440.
                        scrollOrigin = Math.max(home.layoutConfig.pageWidth, scrollOrigin);
                        scrollOrigin = Math.min((home.pageContainer.getChildCount() - 2) * home.layoutConfig.pageWidth, scrollOrigin);
                        home.pageScrollView.scrollTo(scrollOrigin, 0);
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        int[] spot = new int[2];
                        home.rootLayout.getLocationOnScreen(spot);
                        // The offset is measured against touchStartX from the last tracked DOWN,
                        // not against the previous MOVE.
                        float dx = (event.getRawX() - spot[0]) - touchStartX;

                        // Example: a finger 90 px right of its start scrolls to scrollOrigin - 30,
                        // so the pages trail the finger at one third.
                        home.pageScrollView.scrollTo((int) (scrollOrigin - dx / 3.0F), 0);

                        home.gestureDetector.onTouchEvent(event);
                        return true;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN && home.isJiggling()) {
                    home.editController.cancel();
                }

                home.gestureDetector.onTouchEvent(event);
            }

            // Past this point the event is consumed while icons jiggle, unless it is an UP that
            // ends a drag. A pending swallowNextTouch, a touch block, or an open folder without a
            // drag also consume it.
            if (home.isJiggling() && (!home.dragController.isDragging() || event.getAction() != MotionEvent.ACTION_UP)) {
                return true;
            } else if (Home.swallowNextTouch) {
                Home.resetPending();
                return true;
            } else if (Home.touchesBlocked) {
                return true;
            } else if (home.isFolderOpen() && !home.dragController.isDragging()) {
                return true;
            }

            // The page at the current index. It is handed to the drop callbacks to be marked dirty
            // and, on MOVE, dirtied before a folder closes.
            int pageIndex = home.getCurrentPageIndex();
            SpringBoardPage oldPage = home.getPage(pageIndex);
            // The page under the middle of the viewport. With pageWidth 480 and scrollX 700, (700
            // + 240) / 480 = 1.
            int onPageIndex = (home.pageScrollView.getScrollX() + home.layoutConfig.pageWidth / 2) / home.layoutConfig.pageWidth;

            // The last child index is never used as a page here; a scroll that rounds onto it maps
            // to the child before it.
            if (onPageIndex == home.pageContainer.getChildCount() - 1) {
                onPageIndex--;
            }

            SpringBoardPage onPage = home.getPageForIndex(onPageIndex);

            // The root layout's screen offset converts raw screen coordinates into layout
            // coordinates for touchX and touchY.
            int[] spot = new int[2];
            home.rootLayout.getLocationOnScreen(spot);
            touchX = (event.getRawX() - spot[0]);
            touchY = (event.getRawY() - spot[1]);

            // With no folder open, a touch inside the area isOverFolder reports, other than an UP,
            // is consumed. A MOVE with dropEnabled set updates the drag, and anything else closes
            // the folder.
            if (!home.isFolderOpen() && home.isOverFolder((int) touchX, (int) touchY) && event.getAction() != MotionEvent.ACTION_UP) {
                if (home.dropEnabled && event.getAction() != MotionEvent.ACTION_DOWN) {
                    home.dragController.updateDrag((int) touchX, (int) touchY);
                } else {
                    home.folderController.closeFolder();
                }

                return true;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new ACTION_DOWN during a drag is ignored, so the pointer being tracked is
                    // not replaced halfway through.
                    if (home.dragController.isDragging()) break;

                    // folderController.selectedIndex holds the pointer id of the tracked finger.
                    // UP and MOVE compare against it, and -1 means no finger is tracked.
                    home.folderController.selectedIndex = event.getPointerId(0);
                    touchStartX = touchX;
                    touchStartY = touchY;

                    // With a folder open, the DOWN only records its start point and pointer;
                    // nothing is selected and scrollOrigin is left as it was.
                    if (home.isFolderOpen() || home.dragController.isDragging()) break;

                    scrollOrigin = home.pageScrollView.getScrollX();

                    if (home.editController.isEditing()) {
                        // Page coordinates are found by subtracting the horizontal margin of the
                        // centered page, (rootWidth - pageWidth) / 2, and the scroll view's
                        // vertical translation. With a root width of 540 and pageWidth 480 the
                        // margin is 30 px.
                        IndexedFlag badgeHit = onPage.hitTestIcon(
                                (int) touchX - (home.rootLayout.getWidth() - home.layoutConfig.pageWidth) / 2, (int)
                                (touchY - ViewHelper.getTranslationY(home.pageScrollView)));
                        if (badgeHit == null) break;

                        AppItem hitItem = onPage.getIcon(badgeHit.index);
                        // When hitTestIcon sets its flag and the item is neither frozen nor
                        // moving, an ActionItem brings up the remove dialog and any other item is
                        // uninstalled unless it is hovering. Every other hit falls through to
                        // selection.
                        if (badgeHit.flag && !hitItem.frozen && hitItem.moveAnimation == null) {
                            if (hitItem instanceof ActionItem) {
                                home.folderController.showRemoveDialog((ActionItem) hitItem);
                            } else if (!hitItem.hovering) {
                                home.folderController.uninstallApp(hitItem);
                            }
                        } else {
                            // dragStarted is set before select runs, so it stays set even when
                            // select finds nothing.
                            home.dragStarted = true;
                            if (onPage.select((int) touchX - (home.rootLayout.getWidth() - home.layoutConfig.pageWidth) / 2, (int)
                                    (touchY - ViewHelper.getTranslationY(home.pageScrollView)))) {
                                home.selectedPageIndex = onPageIndex;

                                if (pendingDelayedTask != null) {
                                    pendingDelayedTask.cancel();
                                }

                                // In edit mode the pickup fires after only 60 ms; any earlier
                                // timer is canceled first so two pickups cannot overlap.
                                pendingDelayedTask = new DelayedTask(home.handler, 60, longPressRunnable);
                            }
                        }
                    } else if (onPage.select((int) touchX - (home.rootLayout.getWidth() - home.layoutConfig.pageWidth) / 2, (int)
                            (touchY - ViewHelper.getTranslationY(home.pageScrollView)))) {
                        home.selectedPageIndex = onPageIndex;

                        // Outside edit mode, a hold of 600 ms on an icon starts the long press.
                        pendingDelayedTask = new DelayedTask(home.handler, 600, longPressRunnable);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_POINTER_UP:
                    // Only the tracked pointer ends the gesture. Setting -1 makes later MOVEs from
                    // any pointer ignored until the next DOWN.
                    if (event.getPointerId(0) == home.folderController.selectedIndex) {
                        home.folderController.selectedIndex = -1;

                        if (home.editController.isEditing()) {
                            if (home.isFolderOpen()) {
                                // When folderStep is 5, the drop is handed to JiggleEnterRunnable
                                // after setting dragState to 5. Any other step animates the item
                                // into the page's free slot.
                                if (home.folderStep != 5) {
                                    // targetSlot gives the slot to drop into; the callback puts
                                    // the item there once the animation ends.
                                    int targetSlot = onPage.ensureNull();
                                    Point location = onPage.getIconLocation(targetSlot);
                                    home.dragController.animateDropTo(location.x, (int)
                                            (location.y + ViewHelper.getTranslationY(home.pageScrollView)), new IconDropCallback
                                            (this, onPage, targetSlot, oldPage));
                                } else {
                                    home.dragController.dragState = 5;
                                    home.handler.postDelayed(new JiggleEnterRunnable(this), 0L);
                                }
                            } else {
                                // Dropped on the middle of an icon: the two make a folder, or the
                                // icon joins the folder it was dropped on. The hit is the MOVE
                                // branch's.
                                int onIcon = onPage.getHitTestResult((int) touchX -
                                        (home.rootLayout.getWidth() - home.layoutConfig.pageWidth) / 2 - home.layoutConfig.iconWidth / 2, (int)
                                        (touchY - ViewHelper.getTranslationY(home.pageScrollView)));
                                // A folder drop needs an active drag, a hit whose high 16 bits are
                                // 1 or 2, an icon at the low 16-bit index, and a drag source that
                                // is not a FolderItem. Example: onIcon 0x20004 gives position 2 on
                                // icon 4.
                                if (home.dragController.isDragging() && onIcon >= 0 && ((onIcon >> 16) == 1 || (onIcon >> 16) == 2)
                                        && onPage.getIcon(onIcon & 0xffff) != null
                                        && !(home.dragController.dragSource instanceof FolderItem)) {
                                    home.folderController.dropOnIcon(onPage, onIcon & 0xffff);
                                    // -2 marks the drop as handled, so the dock test
                                    // short-circuits and the shared cleanup below runs.
                                    onIcon = -2;
                                }
                                // Dropped over the dock: the icon joins the dock while it has room.
                                int[] dockAt = new int[2];
                                home.dockBar.getLocationOnScreen(dockAt);
                                // A dock drop needs the raw y at or below the dock's top edge. The
                                // x is passed relative to the dock, and dropOnDock returning false
                                // sends the item back to the page.
                                if (onIcon == -2 || (home.dragController.isDragging() && event.getRawY() >= dockAt[1]
                                        && home.folderController.dropOnDock((int) event.getRawX() - dockAt[0]))) {
                                    onPage.deselect();
                                    if (pendingDelayedTask != null) {
                                        pendingDelayedTask.cancel();
                                        pendingDelayedTask = null;
                                    }
                                    // break leaves the switch, so the scroll snap further down
                                    // does not run after a folder or dock drop.
                                    break;
                                }
                                // When ensureNull returns slot 9 during a drag, icons are pushed
                                // from 9 to 8 and the drop goes to slot 8.
                                int dropSlot = onPage.ensureNull();
                                if (dropSlot == 9 && home.dragController.isDragging()) {
                                    onPage.pushIcons(9, --dropSlot, false);
                                }

                                Point dropPoint = onPage.getIconLocation(dropSlot);
                                // getIconLocation is in page coordinates, so the centered-page
                                // margin is added back for x and the scroll view's translation for
                                // y.
                                home.dragController.animateDropTo(dropPoint.x +
                                        (home.rootLayout.getWidth() - home.layoutConfig.pageWidth) / 2, (int)
                                        (dropPoint.y + ViewHelper.getTranslationY(home.pageScrollView)), new IconDropWithRefreshCallback
                                        (this, onPage, dropSlot, oldPage));
                                FolderAnimationController fc = home.folderController;
                                // Cancels the edge-scroll tasks 1 and 2 that MOVE may have
                                // scheduled, so the pages stop scrolling once the item is
                                // released.
                                fc.cancelTaskFor(1);
                                fc.cancelTaskFor(2);
                            }

                            onPage.deselect();

                            if (pendingDelayedTask != null) {
                                pendingDelayedTask.cancel();
                                pendingDelayedTask = null;
                            }
                        } else if (onPage.getSelectedIndex() >= 0) {
                            AppItem selectedApp = onPage.getSelectedApp();
                            home.folderController.launchItem(selectedApp, onPage.getSelectedIndex(), false);

                            onPage.deselect();
                            home.pickedIndex = -1;

                            if (pendingDelayedTask != null) {
                                pendingDelayedTask.cancel();
                                pendingDelayedTask = null;
                            }
                        }

                        // Snaps a partly scrolled page. With pageWidth 480 and 5 children the
                        // threshold is 1920. A scroll of 1700 (1700 + 240 >= 1920) goes to
                        // scrollToPageEnd, 100 (< 240) goes to scrollToPage, and 1500 moves in
                        // neither direction.
                        int finishScroll = home.pageScrollView.getScrollX();
                        int overPixels = finishScroll % home.layoutConfig.pageWidth;

                        if (overPixels > 0) {
                            int virtualPageScrollX = (home.pageContainer.getChildCount() - 1) * home.layoutConfig.pageWidth;
                            if (finishScroll < virtualPageScrollX) {
                                if (home.layoutConfig.pageWidth / 2 + finishScroll >= virtualPageScrollX) {
                                    Home.scrollToPageEnd(home, finishScroll, overPixels, null);
                                } else if (finishScroll < home.layoutConfig.pageWidth / 2) {
                                    home.scrollToPage(finishScroll, overPixels, null);
                                }
                            }
                            // The UP is consumed whenever the scroll is not page-aligned, even
                            // when neither snap branch runs.
                            return true;
                        }
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // MOVEs from any finger other than the tracked one are ignored.
                    if (event.getPointerId(0) != home.folderController.selectedIndex) {
                        break;
                    }

                    if (home.editController.isEditing()) {
                        // While the drop animation plays, moves do nothing.
                        if (home.dragController.isAnimating()) {
                            break;
                        }

                        if (home.dragController.isDragging()) {
                            home.dragController.updateDrag((int) touchX, (int) touchY);
                            FrameLayout layout = home.rootLayout;
                            IconDragController dc = home.dragController;
                            // Only the area around the drag view is redrawn, with a 6 dp margin
                            // and 10 dp below it.
                            int inset = dc.metrics.dipToPixels(6);
                            int bottomInset = dc.metrics.dipToPixels(4) + inset;

                            layout.invalidate(new Rect(dc.dragView.getLeft() - inset, dc.dragView.getTop() - inset,
                                    inset + dc.dragView.getRight(), dc.dragView.getBottom() + bottomInset));
                        }

                        if (!home.isFolderOpen()) {
                            // Over the folder area, a started drag dirties the current page,
                            // closes the folder and consumes the event. Before a drag has started
                            // the event is passed on with false.
                            if (home.isOverFolder((int) touchX, (int) touchY)) {
                                if (home.dragStarted) {
                                    oldPage.dirtyFolder();
                                    home.folderController.closeFolder();
                                    return true;
                                }

                                return false;
                            }

                            // A MOVE outside the folder area turns dropEnabled off and sets
                            // dragStarted.
                            home.dropEnabled = false;
                            home.dragStarted = true;
                            FolderAnimationController fc;
                            int onWhichIcon;
                            int onWhere;
                            if (home.dragController.isDragging()) {
                                int hitResult = onPage.getHitTestResult((int) touchX -
                                        (home.rootLayout.getWidth() - home.layoutConfig.pageWidth) / 2 - home.layoutConfig.iconWidth / 2, (int)
                                        (touchY - ViewHelper.getTranslationY(home.pageScrollView)));

                                // When the hit test finds nothing, the move counts as position 3
                                // on the page's last icon.
                                if (hitResult < 0) {
                                    onWhichIcon = onPage.getCount() - 1;
                                    onWhere = 3;
                                } else {
                                    // high 16 bits: insert position, low 16 bits: icon index
                                    onWhere = hitResult >> 16;
                                    onWhichIcon = hitResult & 0xffff;
                                }

                                int freeSlot = onPage.ensureNull();
                                int shiftDest = onWhichIcon;

                                // Picks where to push icons from the free slot. With free slot 2,
                                // icon 5 and position 0, shiftDest is 4 and pushIcons(2, 4, true)
                                // runs. With free slot 6, icon 3 and position 3, shiftDest is 4.
                                // Positions 1 and 2 give -1 and no push.
                                if (onWhichIcon > freeSlot) {
                                    if (onWhere == 0) {
                                        shiftDest = onWhichIcon - 1;
                                    } else if (onWhere != 3) {
                                        shiftDest = -1;
                                    }
                                } else if (onWhere == 3) {
                                    shiftDest = onWhichIcon + 1;
                                } else if (onWhere != 0) {
                                    shiftDest = -1;
                                }

                                if (shiftDest >= 0 && shiftDest != freeSlot) {
                                    onPage.pushIcons(freeSlot, shiftDest, true);
                                }

                                // Pages and dock are refreshed on every dragging MOVE, whether or
                                // not icons were pushed.
                                fc = home.folderController;
                                FolderAnimationController.refreshPages(fc);
                                FolderAnimationController.refreshDock(fc);

                                // Drag x (the cell's left) in page coordinates; ix is the icon's right edge.
                                int iconX = home.dragController.getDragX() -
                                    (home.rootLayout.getWidth() - home.layoutConfig.pageWidth) / 2;
                                int sx = home.pageScrollView.getScrollX();

                                // Example: with iconLeft 10, iconWidth 60 and iconX 420, ix is
                                // 490. That is past a 480 px page, so task 2 is scheduled when the
                                // scroll is before the second-last child.
                                int ix = iconX + home.layoutConfig.iconLeft + home.layoutConfig.iconWidth;

                                int left = 0;
                                if (iconX < 0) {
                                    left = 1;
                                }

                                // An icon fully inside the page cancels edge scrolling. Because &&
                                // binds tighter than ||, task 1 needs the left edge below 0 and a
                                // scroll past the first page. Task 2 needs the right edge past the
                                // page and the scroll before the second-last child.
                                if (left == 0 && ix <= home.layoutConfig.pageWidth) {
                                    fc.cancelTaskFor(1);
                                    fc.cancelTaskFor(2);
                                } else if (left != 0 && sx > home.layoutConfig.pageWidth || ix > home.layoutConfig.pageWidth
                                        && sx < (home.pageContainer.getChildCount() - 2) * home.layoutConfig.pageWidth) {
                                    // Task 1 scrolls for a left edge and task 2 for a right edge,
                                    // each after 300 ms.
                                    fc.scheduleTask((left != 0 ? 1 : 2), 300, new Object[0]);
                                }

                                // Every dragging MOVE outside the folder area is consumed here.
                                return true;
                            }

                            // In edit mode without a drag, more than 10 dp of horizontal travel
                            // drops the selection and its pending pickup, and returns false so the
                            // event is not consumed.
                            if (Math.abs(touchX - touchStartX) > home.layoutConfig.dipToPixels(10)) {
                                onPage.deselect();

                                if (pendingDelayedTask != null) {
                                    pendingDelayedTask.cancel();
                                    pendingDelayedTask = null;
                                }

                                return false;
                            }

                            return true;
                        }

                        return true;
                    }

                    // Outside edit mode, leaving a 5 dp square around the DOWN point on either
                    // axis ends the tap and the pending long press.
                    if (onPage.getSelectedIndex() >= 0) {
                        int slop = home.layoutConfig.dipToPixels(5);
                        if (Math.abs(touchX - touchStartX) <= slop && Math.abs(touchY - touchStartY) <= slop) {
                            break;
                        }

                        onPage.deselect();
                        home.pickedIndex = -1;

                        if (pendingDelayedTask != null) {
                            pendingDelayedTask.cancel();
                            pendingDelayedTask = null;
                        }
                    }
                    break;

                default:
                    // Actions other than DOWN, UP, CANCEL, POINTER_UP and MOVE are not consumed.
                    return false;
            }

            return false;
        } else {
            // touchDuringDrag records that the finger touched during a drag while a folder was
            // transitioning.
            if (home.dragController.isDragging()) {
                home.touchDuringDrag = true;
            }

            home.fallbackTouchListener.onTouch(v, event);

            return true;
        }
    }
}
