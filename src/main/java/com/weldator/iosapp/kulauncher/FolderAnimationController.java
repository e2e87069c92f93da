/*
 * Runs a launcher home screen's folder and drag behaviour: opening and closing a folder with
 * paired scale and fade animations, building and saving the folder's pages, moving an empty slot
 * while an icon is dragged, dropping the icon on a page, a folder or the dock, and launching
 * items. openFolderAt builds the folder pages, starts the animations and sets appState 4; the
 * static helpers, which take the controller as an argument, finish the open by setting state 3.
 * closeFolder saves the pages, records pageInView and sets state 5, and finishFolderClose returns
 * to state 0. During a drag, onDragMove hit-tests the page in view and keeps one delayed task at a
 * time through scheduleTask: a reorder, a scroll left or right, or a folder creation. onDrop then
 * places the icon. Most shared state lives on Home: appState, placeholderIndex (the empty slot
 * held for the dragged icon), currentFolder and the folder container, whose first and last
 * children are blank pages around the content pages.
 */
package com.weldator.iosapp.kulauncher;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umobi.android.ad.CurtainAd;
import com.weldator.recommend.activity.RecommendActivity;

import java.util.List;

/**
 * Holds one folder transition and one drag session at a time: folderPage, pivots and scale for the
 * folder, and pendingTask, pendingType and pendingArgs for the drag.
 */
public final class FolderAnimationController {
    float elapsedTime;
    SpringBoardPage folderPage;
    /**
     * Folder page in view when the content was revealed; finishFolderOpen clears its
     * animationTarget.
     */
    FolderPage activeFolderPage;
    /**
     * Arguments of pendingTask; scheduleTask compares them element by element to ignore a repeated
     * request.
     */
    Object[] pendingArgs;
    /**
     * The single delayed drag action waiting on home.handler; scheduling a new one cancels this
     * one first.
     */
    DelayedTask pendingTask;
    public boolean folderTransitioning;
    public Bitmap snapshot;
    public long lastTime;
    public long frameTime;
    public Runnable pendingCallback;
    final Home home;
    Bitmap cachedBitmap;
    Bitmap bufferBitmap;
    public int selectedIndex;
    /**
     * Scale pivots as fractions of the screen width and height; computed in openFolderAt and
     * reused by closeFolder so the close retraces the open.
     */
    float pivotX, pivotY;
    /**
     * Final zoom of the folder body; the folder frame uses 1/scale so its scaling mirrors the
     * body's.
     */
    float scale;
    /**
     * Entry-animation preference as read by the last openFolderAt; closeFolder skips its body
     * animation only when this and the current preference are both off.
     */
    boolean entryAnimationEnabled;
    Callback titleClickListener;
    FolderPage pendingFolder;
    /**
     * Passed to MoveEffect.startSwap when a folder closes in edit mode.
     */
    Runnable onScrollDone;
    /**
     * Fraction, from 0 up to but not including 1, of the way the workspace has scrolled from
     * leftPageIndex() toward the next page.
     */
    private float scrollFraction;
    boolean ready;
    /**
     * pendingPage and pendingRect are kept by setPendingDrop for pendingRunnable, which it posts
     * one second later.
     */
    SpringBoardPage pendingPage;
    Rect pendingRect;
    Runnable pendingRunnable;
    /**
     * uptimeMillis of the last release made by refreshThrottled.
     */
    long lastAnimationTime;
    ScrollToPageRunnable pageScroller;
    ScrollToPagePosRunnable dockScroller;
    /**
     * WHAT_* kind of pendingTask, or -1 before any task; cancelTask leaves it unchanged, so it can
     * name a task that is already gone.
     */
    int pendingType;
    /**
     * When non-null, onDrop treats the drop as a merge with this icon instead of a placement;
     * resetDragState clears it.
     */
    AppItem draggedIcon;
    /**
     * While true, scheduleTask refuses new tasks and resetDragState does nothing.
     */
    boolean locked;
    public Interpolator interpolator;
    private Runnable taskRunnable;

    /**
     * Kinds of pending drag task; pendingType holds one so that cancelTaskFor and the duplicate
     * check can tell the tasks apart.
     */
    private static final int WHAT_REORDER = 0;
    private static final int WHAT_LEFT = 1;
    private static final int WHAT_RIGHT = 2;
    private static final int WHAT_FOLDER = 3;

    /**
     * Deletes the content pages that hold no icons and keeps the scroll on a page that still
     * exists. Child 0 and the last child are skipped, so the blank pages at both ends stay.
     */
    static void removeEmptyFolderPages(FolderAnimationController controller) {
        final Home home = controller.home;
        if (home.folderContainer.getChildCount() - 2 >= 0) {
            // Walks downward so removing a child doesn't shift the indices still to be visited.
            for (int i = home.folderContainer.getChildCount() - 2; i > 0; i--) {
                if (((SpringBoardPage) home.folderContainer.getChildAt(i)).getIcons().size() == 0) {
                    home.folderContainer.removeViewAt(i);
                }
            }
            final int current = home.getFolderPageIndex();
            // Clamps the scroll target to the last content page. With 5 children and current index
            // 3, after one page is removed 4 children remain and the target becomes min(2, 3) = 2.
            final int target = Math.min(home.folderContainer.getChildCount() - 2, current);
            home.folderScroller.scrollTo(target * home.layoutConfig.pageWidth, 0);
        }
    }

    /**
     * Ends a folder open: moves to state 3, scrolls to the chosen page, restarts the jiggle in
     * edit mode and clears the per-item animations and the open and close flags. With fromDock it
     * also clears the dock's open state.
     */
    static void finishFolderOpen(FolderAnimationController controller, boolean fromDock) {
        final Home home = controller.home;
        controller.folderPage.folderOpenFlag = false;
        home.appState = 3; // folder open
        home.folderOpening = false;
        // The folder pages are laid out by now: the page in view is the one the open chose.
        home.folderScroller.scrollTo((home.currentFolder.pageInView + 1) * home.layoutConfig.pageWidth, 0);
        // In edit mode every folder page, blank ones included, starts jiggling once the folder is
        // open.
        if (home.editController.isEditing()) {
            for (int i = 0; i < home.folderContainer.getChildCount(); i++) {
                ((SpringBoardPage) home.folderContainer.getChildAt(i)).jiggle();
            }
        }
        controller.folderPage.setPauseJiggleForFolder(false);
        controller.folderPage.clearItemScaleAnima();
        controller.folderPage.clearItemPostScaleAnim();
        // These flags are static, so resetting them here affects every FolderPage instance.
        FolderPage.animatingOpen = false;
        FolderPage.animatingClose = false;
        if (controller.activeFolderPage != null) {
            controller.activeFolderPage.animationTarget = null;
        }
        if (fromDock) {
            home.dockBar.dockFolderOpen = false;
            home.dockBar.animatingItem = null;
        }
    }

    /**
     * Shows the folder's contents once the body has zoomed: scrolls to the page in view, starts
     * the item scale animations and a 200 ms fade on the folder page, shows the title and fades
     * out the dock. Unless keepDock is set, it hides the dock and posts FolderOpenedRunnable after
     * 400 ms, the duration given to initItemPostScaleAnim.
     */
    static void revealFolderContent(FolderAnimationController controller, boolean fromDock, FolderItem folder,
            boolean keepDock) {
        final Home home = controller.home;
        home.folderScroller.scrollTo((home.currentFolder.pageInView + 1) * home.layoutConfig.pageWidth, 0);
        home.relayoutPages();
        controller.folderPage.initItemScaleAnima(100, 200, 0);
        controller.folderPage.initItemPostScaleAnim(1.0f, home.layoutConfig.folderScale, 400, 0);
        FolderPage.animatingOpen = true;
        FolderPage.animatingClose = false;
        controller.activeFolderPage = home.getCurrentFolderPage();
        if (controller.activeFolderPage != null) {
            controller.activeFolderPage.startFade(false, 200);
            controller.activeFolderPage.invalidate();
        }

        // show the folder title
        final FolderTitleView titleView = home.folderTitleView;
        final boolean editing = home.editController.isEditing();
        titleView.folder = folder;
        titleView.title = folder.getCachedTitle();
        titleView.titleEdit.setText(titleView.title);
        // Puts the cursor after the last character so that typing appends to the title.
        titleView.titleEdit.setSelection(titleView.title.length());
        titleView.titleEdit.requestFocus();
        final Animation titleAnim = AnimationUtils.loadAnimation(titleView.context, R.anim.folder_title_fade_in);
        titleView.titleBar.startAnimation(titleAnim);
        titleView.setVisibility(View.VISIBLE);
        // The title view is in mode 1 while editing and in mode 0 otherwise; the second argument
        // is false.
        titleView.setMode(editing ? 1 : 0, false);
        home.folderTitleView.setTitleClickListener(controller.titleClickListener);

        if (fromDock) {
            home.dockBar.startFade(200, 0);
            home.dockBar.invalidate();
        }
        // With keepDock the dock stays visible and no FolderOpenedRunnable is posted here.
        if (!keepDock) {
            home.dockBar.setVisibility(View.GONE);
            home.handler.postDelayed(new FolderOpenedRunnable(controller, fromDock), 400);
        }
    }

    /**
     * Cascades overflow through the folder pages: starting at the page in view, a page holding
     * more than 9 icons gives its last icon to the front of the next page, and this repeats until
     * a page has room. Example: pages with 10 and 9 icons become 9 and 10, so the second passes
     * its last icon on as well. Index 0 becomes 1, and the trailing blank page is never reached.
     */
    static void shiftFolderOverflow(FolderAnimationController controller) {
        final Home home = controller.home;
        AppItem overflow = null;
        int i = home.getFolderPageIndex();
        if (i == 0) {
            i = 1;
        }
        for (; i < home.folderContainer.getChildCount() - 1; i++) {
            final SpringBoardPage page = home.getFolderPage(i);
            if (overflow != null) {
                page.insertIcon(0, overflow);
            }
            if (page.getCount() <= 9) {
                break;
            }
            // Removing the overflow icon returns it, and the next iteration inserts it at slot 0
            // of the following page.
            overflow = page.removeIcon(page.getCount() - 1);
        }
    }

    /**
     * Starts the closing item animations, which shrink from folderScale back to 1.0 over 400 ms,
     * and fades the dock in. Unless immediate is set, it posts FolderClosedRunnable to run when
     * the 400 ms have passed.
     */
    static void animateFolderClose(FolderAnimationController controller, boolean immediate) {
        final Home home = controller.home;
        controller.folderPage.initItemScaleAnima(100, 133, 200);
        controller.folderPage.initItemPostScaleAnim(home.layoutConfig.folderScale, 1.0f, 400, 0);
        // 133 ms after a 200 ms delay, the same timing closeFolder gives the frame's fade-out, so
        // the dock and the folder cross over.
        home.dockBar.startFade(133, 200);
        if (!immediate) {
            home.handler.postDelayed(new FolderClosedRunnable(controller), 400);
        }
    }

    /**
     * Compacts every content page except the one in view, whose empty slots stay in place while
     * the user still sees it.
     */
    static void removeNullOnHiddenFolderPages(FolderAnimationController controller) {
        final Home home = controller.home;
        for (int i = 1; i < home.folderContainer.getChildCount() - 1; i++) {
            final SpringBoardPage page = home.getFolderPage(i);
            // Compares against the page object in view and not the index, so the visible page is
            // skipped wherever it sits.
            if (page != home.getFolderPage(home.getFolderPageIndex())) {
                page.removeNull();
            }
        }
    }

    /**
     * Completes a close after its animations: returns to state 0, resumes the page jiggle, starts
     * the folder icon's swap animation, merges a carried icon if one is being dropped, and makes
     * the dock visible and the folder frame gone. Doing nothing when folderPage is null makes a
     * second call a no-op.
     */
    static void finishFolderClose(FolderAnimationController controller) {
        final Home home = controller.home;
        if (controller.folderPage != null) {
            controller.folderPage.folderCloseFlag = false;
            controller.folderPage.clearItemScaleAnima();
            controller.folderPage.clearItemPostScaleAnim();
            controller.folderPage = null;
            home.appState = 0;
            home.getCurrentPageView().setPauseJiggleForFolder(false);
            // Index of the folder in the dock; finishFolderCreation treats 0 or more as a dock
            // folder.
            final int dockIndex = home.dockBar.indexOf(home.currentFolder);
            final SpringBoardPage page = home.getCurrentPageView();
            if (home.editController.isEditing()) {
                // extraState must be null, a FloatingEffect or a MoveEffect here; the first two
                // become a MoveEffect, so the cast below holds.
                if (home.currentFolder.extraState == null) {
                    home.currentFolder.extraState = new FloatingEffect(home.layoutConfig, home.currentFolder);
                }
                final IconEffect effect = home.currentFolder.extraState;
                if (effect instanceof FloatingEffect) {
                    final FloatingEffect floating = (FloatingEffect) effect;
                    floating.release(home.drawContext);
                    home.currentFolder.extraState = new MoveEffect(home.currentFolder, floating);
                }
                final MoveEffect move = (MoveEffect) home.currentFolder.extraState;

                // find the first folder page that is neither empty nor full
                int partialPage = 1;
                // Scans the content pages, 1 to childCount - 2; partialPage ends at 0 when every
                // page is empty or holds exactly 9 icons.
                while (true) {
                    if (partialPage >= home.folderContainer.getChildCount() - 1) {
                        partialPage = 0;
                        break;
                    }
                    final SpringBoardPage child = (SpringBoardPage) home.folderContainer.getChildAt(partialPage);
                    if (child.getIcons().size() != 0 && child.getIcons().size() != 9) {
                        break;
                    }
                    partialPage++;
                }
                // Offsets are counted in 3-icon grid widths. With iconWidth 100 and iconGap 20 a
                // grid is 340; partialPage 2 gives from = 340, and pageInView 3 gives a swap
                // distance of 340 * 2 = 680. When partialPage is 0, from is -340.
                final int from = (int) ((partialPage - 1)
                        * (3.0f * home.layoutConfig.iconWidth + 2.0f * home.layoutConfig.iconGap));
                final int gridSize = home.layoutConfig.iconWidth * 3 + home.layoutConfig.iconGap * 2;
                move.startSwap(from, false, controller.onScrollDone, gridSize * (home.currentFolder.pageInView - 1));
                // In edit mode currentFolder stays set, and onScrollDone runs when the swap ends.
                controller.finishFolderCreation(dockIndex, page);
            } else {
                if (home.currentFolder.extraState == null) {
                    home.currentFolder.extraState = new FloatingEffect(home.layoutConfig, home.currentFolder);
                }
                final IconEffect effect = home.currentFolder.extraState;
                if (effect instanceof FloatingEffect) {
                    final FloatingEffect floating = (FloatingEffect) effect;
                    floating.release(home.drawContext);
                    home.currentFolder.extraState = new MoveEffect(home.currentFolder, floating);
                }
                ((MoveEffect) home.currentFolder.extraState).startSwap(0, true, null,
                        (home.layoutConfig.iconWidth * 3 + home.layoutConfig.iconGap * 2) * (home.currentFolder.pageInView - 1));
                controller.finishFolderCreation(dockIndex, page);
                // Cleared only after finishFolderCreation, which still reads currentFolder through
                // processNewCreatedFolder.
                home.currentFolder = null;
                page.invalidate();
            }
            home.dockBar.invalidate();
            home.dockBar.dockClosing = false;
            home.dockBar.animatingItem = null;
            home.dockBar.setVisibility(View.VISIBLE);
            home.folderFrame.setVisibility(View.GONE);
            // Starts at 1 because index 0 of the page container is not a real page in the page
            // loops here; postInvalidate queues the redraw for each page.
            for (int i = 1; i <= home.getLastPageIndex(); i++) {
                final View view = home.getPage(i);
                if (view != null) {
                    view.postInvalidate();
                }
            }
        }
    }

    public final Home getHome() {
        // Looks the Home up through the Application rather than returning the home field.
        return ((Application) home.getApplication()).getHome();
    }

    public final boolean isStateSearcher() {
        return home.appState == 7;
    }

    public final boolean isStateSearcherOpening() {
        return home.appState == 6;
    }

    public final boolean isStateGesture() {
        return home.appState == 8;
    }

    /**
     * Milliseconds since home.startTime, also kept in elapsedTime.
     */
    public final float getElapsedTime() {
        elapsedTime = System.currentTimeMillis() - home.startTime;
        return elapsedTime;
    }

    /**
     * Creates the runnables and listeners once, so the same instances can be posted and later
     * removed by identity, as setPendingDrop does with pendingRunnable.
     */
    public FolderAnimationController(Home home) {
        super();
        this.home = home;
        cachedBitmap = null;
        bufferBitmap = null;
        selectedIndex = -1;
        pivotX = 0;
        pivotY = 0;
        scale = 0;
        entryAnimationEnabled = true;
        titleClickListener = new ActionFinishedCallback(this);
        pendingFolder = null;
        onScrollDone = new FolderCleanupRunnable(this);
        scrollFraction = 0.0f;
        ready = true;
        pendingPage = null;
        pendingRect = null;
        // Posted by setPendingDrop, which first removes any earlier post of this same instance.
        pendingRunnable = new ValidateClockRunnable(this);
        lastAnimationTime = 0;
        pageScroller = new ScrollToPageRunnable(this);
        dockScroller = new ScrollToPagePosRunnable(this);
        pendingType = -1;
        draggedIcon = null;
        locked = false;
        interpolator = new AccelerateInterpolator();
        taskRunnable = new TaskRunnable(this, home);
    }

    /** Redraws the page in view after icons were pushed during a drag. */
    static void refreshPages(FolderAnimationController controller) {
        final SpringBoardPage page = controller.home.getCurrentPageView();
        if (page != null) {
            page.invalidate();
        }
    }

    static void refreshDock(FolderAnimationController controller) {
        controller.home.dockBar.invalidate();
    }

    /**
     * Cancels the pending task only if it is of the given kind, so stopping a page scroll leaves a
     * pending reorder or folder task alone.
     */
    final void cancelTaskFor(final int type) {
        if (pendingTask != null && pendingType == type) {
            pendingTask.cancel();
            pendingTask = null;
            pendingArgs = null;
        }
    }

    final void jiggleIfLastPageNonEmpty() {
        // Child childCount - 2 is the last page the page loops visit; the workspace jiggles and
        // redraws only when that page holds icons.
        if (home.getPage(home.pageContainer.getChildCount() - 2).getCount() > 0) {
            home.getCurrentPageView().jiggle();
            home.refreshScrollState();
            home.redrawIcons();
        }
    }

    /**
     * Replaces the pending drag task with one that runs taskRunnable after delay ms. It returns
     * false, leaving everything unchanged, when the controller is locked or when the same kind
     * with equal arguments is already pending, so a repeated hover doesn't restart the timer.
     */
    final boolean scheduleTask(final int type, final int delay, final Object[] args) {
        if (locked) {
            return false;
        }
        if (pendingTask != null) {
            if (pendingType == type) { // Deduplicate
                // A null pendingArgs counts as length 0, so it matches only an empty args array.
                int length = pendingArgs == null ? 0 : pendingArgs.length;
                if (length == args.length) {
                    boolean dupe = true;
                    for (int i = 0; i < length; ++i) {
                        // Two null entries count as equal, and non-null ones use equals, so boxed
                        // indices compare by value.
                        if ((pendingArgs[i] == null && args[i] != null)
                                || (pendingArgs[i] != null && !pendingArgs[i].equals(args[i]))) {
                            dupe = false;
                        }
                    }
                    if (dupe) {
                        return false;
                    }
                }
            }
            // Undoes the drag effects of the task being replaced before cancelling it.
            resetDragState();
            pendingTask.cancel();
        }
        pendingTask = new DelayedTask(home.handler, delay, taskRunnable);
        pendingType = type;
        pendingArgs = args;

        return true;
    }

    public final void cancelTask() {
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
            pendingArgs = null;
        }
    }

    /**
     * Forgets the merge target, resets the drag controller, and calls startMoveTo(-1, true, null)
     * on every icon with a MoveEffect on the page in view and in the dock. scheduleTask calls it
     * before replacing a task, and onDragMove calls it when no target is kept.
     */
    public final void resetDragState() {
        if (locked) {
            return;
        }
        draggedIcon = null;
        home.dragController.reset();

        final SpringBoardPage page = home.getCurrentPageView();
        for (int i = 0; i < page.getCount(); ++i) {
            final AppItem item = page.getIcon(i);
            if (item != null && item.extraState != null) {
                if (item.extraState instanceof MoveEffect) {
                    ((MoveEffect) item.extraState).startMoveTo(-1, true, null);
                }
            }
        }
        for (int i = 0; i < home.dockBar.getCount(); ++i) {
            final AppItem item = home.dockBar.getIcon(i);
            if (item != null && item.extraState != null) {
                if (item.extraState instanceof MoveEffect) {
                    ((MoveEffect) item.extraState).startMoveTo(-1, true, null);
                }
            }
        }
    }

    /**
     * Puts the carried icon into a free slot of the page in view, animated or at once, and runs
     * done afterwards. When the page has no free slot or room, or touch is blocked outside a
     * folder transition, home.placeIcon takes the icon and done runs immediately.
     */
    public final void dropDraggedIcon(boolean animate, final Runnable done) {
        if (home.isTouchBlocked() && !isFolderTransitioning()) {
            final AppItem dropped = home.dragController.takeDragged();
            home.placeIcon(dropped);
            if (done != null) {
                done.run();
            }
            return;
        }
        synchronized (home.placeholderIndex) {
            final SpringBoardPage target = home.getCurrentPageView();
            // Reuses an existing empty slot when there is one; otherwise appends a null
            // placeholder while the page is below maxIconsPerPage.
            home.placeholderIndex = target.getIndexNull();
            if (home.placeholderIndex < 0 && target.getCount() < home.layoutConfig.maxIconsPerPage) {
                home.placeholderIndex = target.getCount();
                target.addNonFolderIcon(null);
            }
            if (home.placeholderIndex < 0) {
                final AppItem dropped = home.dragController.takeDragged();
                home.placeIcon(dropped);
                if (done != null) {
                    done.run();
                }
                return;
            }
            // PageAddCallback receives the icon once it lands, either at the end of the drop
            // animation or at once below.
            final ResultCallback finisher = new PageAddCallback(this, target, done);
            if (animate) {
                final Point targetCell = target.getIconLocation(home.placeholderIndex);
                home.dragController.startDrop(targetCell.x, targetCell.y, finisher);
            } else {
                finisher.onResult(home.dragController.takeDragged());
            }
        }
    }

    /**
     * Index 0 is treated as page 1, as onDrop does, so the result is true only for the page in
     * that position.
     */
    public final boolean isCurrentPage(SpringBoardPage page) {
        final int currentIndex = home.getCurrentPageIndex();
        int pageIndex = currentIndex == 0 ? 1 : currentIndex;
        SpringBoardPage shownPage = home.getPage(pageIndex);
        return shownPage != null && shownPage == page;
    }

    /**
     * Follows the drag: moves the floating icon, then while the workspace rests on a page it turns
     * the hit zone under the finger into a reorder, a folder creation or an edge scroll, each
     * scheduled as a delayed task.
     */
    public final void onDragMove(float dragX, float dragY) {
        int newIndex = -1;
        // update dragController
        home.dragController.moveTo((int) dragX, (int) dragY);
        home.dockBar.clearHighlight();

        // only act while the workspace rests on a page
        final int scrollX = home.pageScrollView.getScrollX();
        // A scroll that isn't a whole multiple of pageStep means the workspace is between pages,
        // so no slot logic runs.
        if (home.isTouchBlocked() || scrollX % home.pageStep != 0) {
            return;
        }

        final int index = home.getCurrentPageIndex();
        final SpringBoardPage page = (SpringBoardPage) home.pageContainer.getChildAt(index);

        boolean checkScroll;
        boolean reset;

        if (page.getCount() > 0) {
            // get the drop point
            final Point pos = home.dragController.getDragLocation();
            // The hit result packs the cell index in the low 16 bits and the zone in the bits
            // above; a negative value means no icon was hit.
            final int data = page.getHitTestResult(pos.x, pos.y);

            int cell;
            int dir;

            // A miss is treated as zone 3 on the last cell, and a placeholder is appended at the
            // end if none exists.
            if (data < 0) {
                // if hit test failed, use the last position of the page
                cell = page.getCount() - 1;
                if (home.placeholderIndex < 0) {
                    // add a dummy icon
                    page.addNonFolderIcon(null);
                    home.placeholderIndex = page.getCount() - 1;
                }
                dir = 3;
                checkScroll = true;
            } else {
                // parse hit data: low 16 bits are the index, high bits the zone
                cell = data & 0xFFFF;
                // Unsigned shift, so the zone comes out non-negative. Zones 0 and 3 reorder, 1 is
                // the middle of an icon, and 2 only cancels the pending task.
                dir = data >>> 16;
                checkScroll = home.placeholderIndex == cell;
            }

            if (dir != 0 && dir != 3) {
                if (dir == 1) { // middle, folder creation
                    if (!(home.dragController.dragSource instanceof FolderItem)) {
                        final AppItem icon = page.getIcon(cell);
                        // Only an icon with an extraState can become a folder target; one with a
                        // MoveEffect must be hovered 500 ms instead of 200.
                        if (icon != null && icon.extraState != null) {
                            // a moving icon waits longer before becoming a folder
                            scheduleTask(WHAT_FOLDER, icon.extraState instanceof MoveEffect ? 500 : 200,
                                    new Object[] { icon });
                            reset = false;
                        } else {
                            cancelTask();
                            reset = true;
                        }
                    } else {
                        // do not create a folder if the dragged icon is a folder
                        cancelTask();
                        reset = true;
                    }
                } else {
                    if (dir == 2) {
                        cancelTask();
                    }
                    reset = true;
                }
            } else {
                // A reorder needs a placeholder, so one is appended if the page has none.
                if (home.placeholderIndex < 0) {
                    page.addNonFolderIcon(null);
                    home.placeholderIndex = page.getCount() - 1;
                }

                // ignore the move at the edges of a row
                final int offset = cell % home.layoutConfig.columnCount;
                // A neighbouring cell's edge zone moves the slot only within the same row. With 4
                // columns, placeholder 2, cell 5 and zone 0 give offset 1 and newIndex 4; cell 4
                // has offset 0 and no move is made.
                if (dir == 0 && home.placeholderIndex < cell) {
                    if (offset > 0) {
                        newIndex = cell - 1;
                    }
                } else if (dir == 3 && home.placeholderIndex > cell) {
                    if (offset < home.layoutConfig.columnCount - 1) {
                        newIndex = cell + 1;
                    }
                } else {
                    newIndex = cell;
                }

                // if the new position is valid and not the pending position, trigger the task
                if (newIndex >= 0 && home.placeholderIndex != newIndex) {
                    // The task arguments are the page, the current slot and the target slot; the
                    // reorder runs after 200 ms if the finger stays.
                    scheduleTask(WHAT_REORDER, 200, new Object[] { page, home.placeholderIndex, newIndex });
                    reset = true;
                } else {
                    checkScroll = true;
                    reset = true;
                }
            }
        } else {
            home.placeholderIndex = -1;
            checkScroll = true;
            reset = true;
        }

        // The icon spans from the drag offset to offset + iconSize. If it lies within [0,
        // pageStep], edge scrolling is cancelled; otherwise a scroll is scheduled. Example:
        // pageStep 720, iconSize 100, offset 650 gives a right edge of 750, so WHAT_RIGHT is
        // scheduled unless the last page is showing.
        if (checkScroll) {
            final int scrollLeft = home.dragController.getDragOffset();
            final int scrollRight = home.layoutConfig.iconSize + scrollLeft;
            final boolean shouldScrollLeft = scrollLeft < 0;

            if (!shouldScrollLeft && scrollRight <= home.pageStep) {
                cancelTaskFor(WHAT_LEFT);
                cancelTaskFor(WHAT_RIGHT);
            } else if (shouldScrollLeft && scrollX > home.pageStep
                    || scrollRight > home.pageStep
                    && scrollX < (home.pageContainer.getChildCount() - 2) * home.pageStep) {
                // && binds tighter than ||, so each direction checks its own bound: left needs
                // scrollX past the first page, and right needs scrollX below (childCount - 2) *
                // pageStep.
                scheduleTask(shouldScrollLeft ? WHAT_LEFT : WHAT_RIGHT, 300, new Object[0]);
            }
        } else {
            cancelTaskFor(WHAT_LEFT);
            cancelTaskFor(WHAT_RIGHT);
        }

        // Reset runs after the scroll handling, so a scroll scheduled above survives it.
        if (reset) {
            resetDragState();
        }
    }

    /**
     * Completes a drop on the page in view. With a merge target set, the icon is animated into
     * that folder or into a new folder built with the target; otherwise it takes the cell under
     * the finger, is appended with an animation, or falls back to dropDraggedIcon.
     */
    public final void onDrop() {
        cancelTask();
        final int currentIndex = home.getCurrentPageIndex();
        final int pageIndex = currentIndex == 0 ? 1 : currentIndex;
        final SpringBoardPage source = home.getPage(pageIndex);

        // Clears any pending task first, so a reorder or scroll can't run after the drop.
        if (draggedIcon != null) {
            if (draggedIcon instanceof FolderItem) {
                final FolderItem folder = (FolderItem) draggedIcon;
                // The merge goes ahead only while the target still carries a MoveEffect and is
                // still on the page; otherwise the dragged icon isn't placed here, and draggedIcon
                // is still cleared.
                if (folder.extraState != null && folder.extraState instanceof MoveEffect) {
                    // drop the folder
                    final int index = source.indexOf(draggedIcon);
                    if (index >= 0) {
                        final Point cell = home.layoutConfig.cellPoint(index);
                        final Point pos = FolderItem.getIconPosition(home.layoutConfig, folder.getCount());
                        final int pageWidth = folder.calcPageWidth(home.layoutConfig);

                        home.dragController.animateDropTo(cell.x + pos.x, cell.y + pos.y - pageWidth,
                                new FolderDropCallback(this, folder, source));
                    }
                }
            } else {
                final AppItem item = draggedIcon;

                if (item.extraState != null && item.extraState instanceof MoveEffect) {
                    final MoveEffect effect = (MoveEffect) item.extraState;

                    // drop the icon onto another one, creating a folder
                    final int index = source.indexOf(draggedIcon);
                    if (index >= 0) {
                        // The new folder is made from the drag source and the target item, and
                        // then the item is inserted into it.
                        final FolderItem folder = home.model.createFolder(
                                home.createFolderFor(home.dragController.dragSource, item));
                        folder.expanded = true;
                        folder.insertItem(item);
                        folder.extraState = new FloatingEffect(home.layoutConfig, folder);

                        final Point cell = home.layoutConfig.cellPoint(index);
                        // Aims the drop at the preview slot of a folder holding one item.
                        final Point pos = FolderItem.getIconPosition(home.layoutConfig, 1);

                        effect.startMoveTo(0, false, null);

                        home.dragController.animateDropTo(cell.x + pos.x, cell.y + pos.y,
                                new NewFolderDropCallback(this, source, index, folder, effect));
                    }
                }
            }
            draggedIcon = null;
            return;
        }

        synchronized (home.placeholderIndex) {
            final Point pos = home.dragController.getDragLocation();
            final int data = source.getHitTestResult(pos.x, pos.y);

            if (data >= 0) {
                final int index = data & 0xFFFF;
                if (index < source.getCount()) {
                    if (source.getIcon(index) != null) {
                        // If the cell holds an icon, the icons are pushed so the empty slot moves
                        // from the placeholder, or from the end when there is none, to this index,
                        // which then receives the dragged icon.
                        source.pushIcons(home.placeholderIndex < 0 ? source.getCount() : home.placeholderIndex, index, true);
                    }
                    home.placeholderIndex = -1;

                    source.setIcon(index, home.dragController.takeDragged());
                    jiggleIfLastPageNonEmpty();

                    // push the overflow of each page to the next one
                    AppItem fixup = null;
                    final int current = home.getCurrentPageIndex();
                    int dest = current == 0 ? 1 : current;
                    // The same overflow cascade as shiftFolderOverflow, with maxIconsPerPage as
                    // the limit. With a limit of 20, a page that reaches 21 icons moves its last
                    // one to slot 0 of the next page, and this continues until a page fits.
                    for (; dest < home.pageContainer.getChildCount() - 1; ++dest) {
                        final SpringBoardPage page = home.getPage(dest);
                        if (fixup != null) {
                            page.insertIcon(0, fixup);
                        }
                        if (page.getCount() <= home.layoutConfig.maxIconsPerPage) {
                            break;
                        }
                        fixup = page.removeIcon(page.getCount() - 1);
                    }
                }
            } else if (source.getCount() < home.layoutConfig.maxIconsPerPage) {
                // A drop beside the icons drops the placeholder and animates the icon to the first
                // free cell, which is then appended by AddIconAction.
                home.folderController.removePendingIcon(source);
                final Point cell = source.getIconLocation(source.getCount());
                home.dragController.startDrop(cell.x, cell.y, new AddIconAction(this, source));
            } else {
                // A full page with no cell hit goes through dropDraggedIcon without animation.
                dropDraggedIcon(false, null);
            }
        }
    }

    /**
     * Opens the folder at index on the page in view or in the dock. The home page zooms in about a
     * pivot while the folder frame fades and scales up around the same point; the folder's items
     * are laid out into pages; the state becomes 4. The open finishes in the animation listener,
     * or in a posted runnable when the entry animation is off.
     */
    @SuppressWarnings("unchecked")
    public final void openFolderAt(final int index, final boolean fromDock) {
        folderPage = home.getCurrentPageView();
        if (folderPage == null) {
            return;
        }

        home.folderOpening = true;

        Point dstTopLeftPos = null;
        final FolderItem folderInfo;
        if (fromDock) {
            dstTopLeftPos = home.dockBar.getIconPosition(index);
            // Adds the dock's current translation so the pivot follows where the dock is drawn.
            dstTopLeftPos.y = (int) (dstTopLeftPos.y + com.nineoldandroids.view.ViewHelper.getTranslationY(home.dockBar));
            folderPage.folderOpeningIndex = -1;
            home.dockBar.pendingIndex = index;
            folderInfo = (FolderItem) home.dockBar.getIcon(index);
            home.dockBar.dockFolderOpen = true;
        } else {
            dstTopLeftPos = folderPage.getIconLocation(index);
            folderPage.folderOpeningIndex = index;
            home.dockBar.pendingIndex = -1;
            folderInfo = (FolderItem) folderPage.getIcon(index);
        }
        folderPage.folderOpenFlag = true;
        folderPage.invalidate();

        // pivot where the icon rect and the centered folder rect meet
        final float iconLeftX = dstTopLeftPos.x;
        final float iconRightX = dstTopLeftPos.x + home.layoutConfig.iconSize;
        final float folderLeftX = home.layoutConfig.screenWidth / 2 - home.layoutConfig.pageWidth / 2;
        final float folderRightX = home.layoutConfig.screenWidth / 2 + home.layoutConfig.pageWidth / 2;
        // The pivot is the fixed point of the linear map taking the icon's edges onto the centred
        // folder's edges, then made relative to the screen width. Example: screenWidth 720,
        // pageWidth 600, iconSize 100 and an icon at x 60 give edges 60 to 160 and 60 to 660, so
        // (9600 - 39600) / (-500) = 60, a pivot of 60 / 720, about 0.083.
        pivotX = iconRightX * folderLeftX - iconLeftX * folderRightX;
        pivotX = pivotX / (iconRightX + folderLeftX - iconLeftX - folderRightX);
        pivotX = pivotX / home.layoutConfig.screenWidth;

        final float folderTopY = home.layoutConfig.screenHeight / 2 - home.layoutConfig.pageWidth / 2;
        final float folderBottomY = home.layoutConfig.screenHeight / 2 + home.layoutConfig.pageWidth / 2;
        final float iconTopY = dstTopLeftPos.y;
        final float iconBottomY = dstTopLeftPos.y + home.layoutConfig.iconSize;
        pivotY = iconBottomY * folderTopY - iconTopY * folderBottomY;
        pivotY = pivotY / (iconBottomY + folderTopY - iconTopY - folderBottomY);
        pivotY = pivotY / home.layoutConfig.screenHeight;

        scale = home.layoutConfig.folderScale;
        ScaleAnimation anim = new ScaleAnimation(1.0f, scale, 1.0f, scale, Animation.RELATIVE_TO_SELF, pivotX,
                Animation.RELATIVE_TO_SELF, pivotY);

        anim.setDuration(400);
        anim.setFillAfter(true);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setAnimationListener(new FolderOpenAnimationListener(this, fromDock, folderInfo));

        entryAnimationEnabled = Preferences.getBoolean(home, "key_entry_animation_enable", true);
        if (entryAnimationEnabled) {
            home.folderBody.startAnimation(anim);
        } else {
            home.handler.post(new FolderAnimateEndRunnable(this, fromDock, folderInfo));
        }

        // animate the folder, window only
        home.folderFrame.setVisibility(View.VISIBLE);
        home.folderBackground.setVisibility(View.VISIBLE);

        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(200);

        // Starts the frame at 1/scale, so the frame grows as the body zooms, both about the same
        // pivot.
        final ScaleAnimation thumb = new ScaleAnimation(0.0f + (1.0f / scale), 1.0f, 0.0f + (1.0f / scale), 1.0f,
                Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
        thumb.setDuration(400);
        thumb.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(alpha);
        animSet.addAnimation(thumb);
        animSet.setFillAfter(true);
        home.folderFrame.startAnimation(animSet);
        animSet.startNow();

        folderPage.setPauseJiggleForFolder(true);

        final AppItem click = fromDock ? home.dockBar.getIcon(index) : folderPage.getIcon(index);
        // Rebuilds the folder container: a blank leading page, one page for each rank row of up to
        // 9 items, a blank trailing page, and one more blank page in edit mode.
        if (click instanceof FolderItem) {
            // Remove all views
            home.folderContainer.removeAllViews();

            // Add back the pages
            home.currentFolder = (FolderItem) click;
            final List<AppItem> items = home.currentFolder.getItems();
            final AppItem[] bulk = new AppItem[9];

            int last = 0;
            int count = 0;
            createFolderPage();

            for (AppItem item : items) {
                if (item == null) {
                    continue;
                }
                // folderRank holds the page in its tens digit, as saveFolderIcons writes it: ranks
                // 0, 1 and 12 put two items on one page and one on the next.
                final int row = item.folderRank / 10;
                // A new rank row or a full page of 9 closes the current page; unused slots are
                // nulled so setIcons gets exactly 9 entries.
                if (last != row || count == 9) {
                    for (int i = count; i < 9; ++i) {
                        bulk[i] = null;
                    }
                    // Because last starts at 0, a first item with a rank row above 0 first
                    // produces a page of nine nulls.
                    createFolderPage().setIcons(bulk, true);
                    count = 0;
                }
                bulk[count++] = item;
                last = row;
            }
            if (count != 0) {
                for (int i = count; i < 9; ++i) {
                    bulk[i] = null;
                }
                createFolderPage().setIcons(bulk, true);
            }

            // Also add a dummy last page
            createFolderPage();
            // Edit mode adds a second trailing page as a drop area and derives pageInView from the
            // folder's page width. Example: page width 700 with a grid of 340 gives pageInView 2.
            if (home.editController.isEditing()) {
                final int pageWidth = home.currentFolder.calcPageWidth(home.layoutConfig);
                final int gridSize = home.layoutConfig.iconWidth * 3 + home.layoutConfig.iconGap * 2;

                // In edit mode, pageInView is the number of 3-icon grids that fit in the folder's
                // page width. The view then opens pageInView + 1 pages in, with one more empty page
                // to drop onto.
                home.currentFolder.pageInView = pageWidth / gridSize;
                createFolderPage();
            } else {
                home.currentFolder.pageInView = 0;
            }

            // The scroll lands on child pageInView + 1. Outside edit mode that is child 1, the
            // first content page.
            home.folderScroller.scrollTo((home.currentFolder.pageInView + 1) * home.layoutConfig.pageWidth, 0);
            home.relayoutPages();
        }

        // State 4 lasts until the open finishes and sets state 3.
        home.appState = 4; // folder opening
        home.searcherView.setCanShowSearcher(false);
        if (Home.singleHandMode) {
            home.applySingleHandLayout();
        }
    }

    /**
     * Appends a folder page set up with Home's shared loaders, caches and draw context. Its shadow
     * is off when the hideShadow preference is set, and its layout is a pageWidth square.
     */
    final SpringBoardPage createFolderPage() {
        final FolderPage result = new FolderPage(home);
        result.init(home.layoutConfig, home.iconLoader, home.imageCache, home.titleFactory, home.drawContext,
                home.folderController);
        result.setShadowType(home.preferences.getBoolean("hideShadow", false) ? 0 : 1);

        final LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(home.layoutConfig.pageWidth,
                home.layoutConfig.pageWidth);
        home.folderContainer.addView(result, home.folderContainer.getChildCount(), layout);
        return result;
    }

    /**
     * Rebuilds currentFolder's item list from the folder pages, each compacted first, and stamps
     * every item with a rank that openFolderAt reads back.
     */
    public final void saveFolderIcons() {
        if (home.currentFolder != null) {
            final FolderItem folder = home.currentFolder;
            synchronized (folder.children) {
                for (int i = 0; i < folder.children.size(); ++i) {
                    folder.children.set(i, null);
                }
                folder.children.clear();
            }

            // Starts at 1 to skip the blank leading page; the trailing pages are visited but add
            // no items.
            for (int i = 1; i < home.folderContainer.getChildCount(); ++i) {
                final FolderPage page = (FolderPage) home.folderContainer.getChildAt(i);
                page.removeNull();

                final List<AppItem> newItems = page.getIcons();
                for (int j = 0; j < newItems.size(); ++j) {
                    AppItem item = newItems.get(j);
                    // Rank is (child index - 1) * 10 + slot. Example: child 2, slot 3 gives rank
                    // 13, read back as rank row 1.
                    item.folderRank = (i - 1) * 10 + j;
                    home.currentFolder.addItem(item);
                }
            }
        }
    }

    /**
     * Rebuilds the folder's preview after a change: always in edit mode, otherwise only when the
     * page in view reports the folder dirty. The old effect's drawing is released first, and the
     * dirty flag is cleared afterwards.
     */
    final void saveFolderIfDirty() {
        final SpringBoardPage page = home.getCurrentPageView();
        if (home.editController.isEditing() || (page != null && page.isFolderDirty())) {
            if (home.currentFolder.extraState != null) {
                home.currentFolder.extraState.release(home.drawContext);
            }
            home.currentFolder.buildPreview(home.layoutConfig);
            if (page != null) {
                page.unDirtyFolder();
            }
        }
    }

    /**
     * Starts a close with the reverse of the open animations about the stored pivots. It also
     * saves the folder's pages and preview, records which page was in view, stops the jiggle and
     * sets state 5; finishFolderClose completes it later.
     */
    public final void closeFolder() {
        folderPage.folderCloseFlag = true;
        folderPage.invalidate();
        home.dockBar.dockClosing = true;
        home.dockBar.invalidate();
        folderPage.setPauseJiggleForFolder(true);
        // folder rect
        ScaleAnimation anim = new ScaleAnimation(scale, 1.0f, scale, 1.0f, Animation.RELATIVE_TO_SELF, pivotX,
                Animation.RELATIVE_TO_SELF, pivotY);

        anim.setDuration(400);
        anim.setFillAfter(true);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setAnimationListener(new PageFadeListener(this));
        boolean enabled = Preferences.getBoolean(home, "key_entry_animation_enable", true);
        // The body animation is skipped only when both the current preference and the one read at
        // open are off, and then ReloadRunnable is posted instead.
        if (enabled || entryAnimationEnabled) {
            home.folderBody.startAnimation(anim);
        } else {
            home.handler.post(new ReloadRunnable(this));
        }
        // pager
        ScaleAnimation thumb = new ScaleAnimation(1.0f, 0.0f + (1.0f / scale), 1.0f, 0.0f + (1.0f / scale),
                Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
        thumb.setDuration(400);
        thumb.setInterpolator(new AccelerateDecelerateInterpolator());

        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(133);
        alpha.setStartOffset(200);
        AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(alpha);
        animSet.addAnimation(thumb);
        animSet.setFillAfter(false);
        animSet.setAnimationListener(new FolderAnimationListener(this));
        // The set starts on its first frame, as the body's animation does.
        home.folderFrame.startAnimation(animSet);

        // Runs while the folder pages still exist, since saveFolderIcons reads its items from
        // them.
        saveFolderIcons();
        saveFolderIfDirty();
        // pageInView records which folder page was in view, as a child index. finishFolderClose and
        // revealFolderContent derive scroll and swap offsets from it.
        home.currentFolder.pageInView = home.folderScroller.getScrollX() / home.layoutConfig.pageWidth;

        if (home.editController.isEditing()) {
            // Only the content pages stop jiggling; the blank pages at each end are left as they
            // are.
            for (int i = 1; i < home.folderContainer.getChildCount() - 1; ++i) {
                final SpringBoardPage page = (SpringBoardPage) home.folderContainer.getChildAt(i);
                page.unjiggle();
            }
        }
        home.appState = 5; // folder closing
    }

    /**
     * Derives scrollFraction from the scroll position minus scrollOffset and redraws the two pages
     * it spans. Example: pageStep 720 and a position of 1000 give 280 / 720, about 0.389, between
     * pages 1 and 2.
     */
    public final void updateScrollFraction() {
        int newScrollX = home.pageScrollView.getScrollX() - home.scrollOffset;
        if (home.pageStep != 0) {
            // Guarded by pageStep != 0, so nothing changes before the layout has a page step.
            scrollFraction = (float) (newScrollX % home.pageStep) / home.pageStep;

            final SpringBoardPage leftPage = home.getPage(leftPageIndex());
            if (leftPage != null) {
                leftPage.invalidate();
            }
            final SpringBoardPage rightPage = home.getPage(leftPageIndex() + 1);
            if (rightPage != null) {
                rightPage.invalidate();
            }
        }
    }

    /**
     * Horizontal offset of a page, in page widths, for drawing during a scroll. With a fraction of
     * 0.25, the left page gives -0.25, the next one 0.75 and the one before the left page 0.25;
     * any other page gives 0.
     */
    public final float getPageOffset(final SpringBoardPage page) {
        if (home.getPage(leftPageIndex()) == page) {
            return scrollFraction * -1;
        }
        if (home.getPage(leftPageIndex() + 1) == page) {
            return 1.0f - scrollFraction;
        }
        if (home.getPage(leftPageIndex() - 1) == page) {
            return scrollFraction;
        }
        return 0.0f;
    }

    private void finishFolderCreation(final int dockPosition, final SpringBoardPage page) {
        final Runnable after;

        // dockPosition is the folder's index in the dock. A value of 0 or more means the folder lives in
        // the dock; otherwise the page handles the new folder itself.
        if (dockPosition >= 0) {
            after = new FolderRemoveRunnable(this);
        } else {
            after = new IconPushRunnable(this, page);
            page.processNewCreatedFolder(home.currentFolder);
        }

        // While the carried icon is in drag state 5 it is dropped first, with animation, and after
        // runs once it lands; otherwise the first empty slot of the page becomes the placeholder
        // and after runs at once.
        if (home.dragController.isDragging() && home.dragController.dragState == 5) {
            home.folderController.dropDraggedIcon(true, after);
        } else {
            home.placeholderIndex = page.getIndexNull();
            after.run();
        }
    }

    /**
     * Frees the back buffers of every content page except the page at the current index, the page
     * after it and exclude, to keep memory low during a scroll.
     */
    public final void releaseDistantBuffers(final SpringBoardPage exclude) {
        final int index = home.getCurrentPageIndex();
        for (int i = 1; i < home.pageContainer.getChildCount() - 1; ++i) {
            if (i != index && i != index + 1) {
                final SpringBoardPage page = home.getPage(i);
                if (page == exclude) {
                    continue;
                }
                page.releaseBackBuffer();
            }
        }
    }

    /**
     * Asks the platform to uninstall the item's package with an ACTION_DELETE intent whose data is
     * a package: URI; the system shows its own confirmation.
     */
    public final void uninstallApp(final AppItem item) {
        home.prepareUninstall();

        Intent confirm = new Intent(Intent.ACTION_DELETE);
        confirm.setData(Uri.parse("package:" + item.getPackageName()));
        home.startActivity(confirm);
    }

    /**
     * Closes a held slot by pushing the empty slot to the last position and removing it. Example:
     * with 5 slots and the placeholder at 2, the null moves to 4 and is removed, leaving 4 icons
     * in order.
     */
    private void removePendingIcon(final SpringBoardPage page) {
        if (home.placeholderIndex >= 0) {
            page.pushIcons(home.placeholderIndex, page.getCount() - 1, true);
            page.removeIcon(page.getCount() - 1);
            home.placeholderIndex = -1;
        }
    }

    public final void removePendingIconOnCurrent() {
        removePendingIcon(home.getCurrentPageView());
    }

    /**
     * Asks before removing a recommendation item. The message depends on the intent's type extra:
     * recommendAlone gets its own text, and anything else, a missing intent included, gets the
     * default. The null negative listener just dismisses the dialog.
     */
    public final void showRemoveDialog(final ActionItem item) {
        int msgId = 0;
        Intent intent = item.intent;
        if (intent != null) {
            String type = intent.getStringExtra("type");
            if ("recommendAlone".equals(type)) {
                msgId = R.string.remove_recommend_alone_dialog;
            }
        }

        if (msgId == 0) {
            msgId = R.string.remove_recommend_dialog;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(home);
        builder.setTitle(item.getCachedTitle());
        builder.setMessage(msgId);
        builder.setPositiveButton(android.R.string.yes, new RemoveRecommendClickListener(this, item));
        builder.setNegativeButton(android.R.string.no, null);
        builder.show();
    }

    /**
     * Opens a folder or starts the item's intent, but only when the workspace rests exactly on a
     * page and item is non-null. The registry checks decide the route in order, first match
     * winning, and a missing activity shows a toast rather than throwing.
     */
    public final void launchItem(AppItem item, final int index, final boolean dockIcon) {
        boolean refreshAfterLaunch = true;
        // The scroll is measured relative to scrollOffset, as updateScrollFraction does; while
        // between pages the tap is ignored.
        if ((home.pageScrollView.getScrollX() - home.scrollOffset) % home.pageStep == 0 && item != null) {
            try {
                if (item instanceof FolderItem) {
                    openFolderAt(index, dockIcon);
                } else if (item.intent != null) {
                    final String packageName = item.getPackageName();
                    final String name = item.getClassName();
                    if (Home.sharedRegistry.isIntentLaunch(packageName, name)) {
                        Intent intent = new Intent(item.intent);
                        intent.putExtra("go_ms_from", "from_desktop");
                        home.startActivity(intent);

                    } else if (Home.sharedRegistry.isRecommendItem(packageName, name)) {
                        showRecommend();

                    } else if (Home.sharedRegistry.isFlaggedLaunch(packageName, name)) {
                        final Intent intent = new Intent(item.intent);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        home.startActivity(intent);

                    } else if (Home.sharedRegistry.isSearchItem(packageName, name)) {
                        if (!home.isSearcherShown()) {
                            home.searcherView.show();
                        }

                    } else if (Home.sharedRegistry.isSettingsItem(packageName, name)) {
                        // The settings entry applies the single-hand layout at once, so the
                        // delayed refresh below is skipped.
                        refreshAfterLaunch = false;
                        home.applySingleHandLayout();

                    } else if (item instanceof ActionItem) {
                        ((ActionItem) item).launch(home, index, dockIcon);
                    } else {
                        home.startActivity(item.intent);
                    }
                }
            } catch (ActivityNotFoundException e) {
                Toast.makeText(home, R.string.failed_to_launch, Toast.LENGTH_SHORT).show();
            }
        }

        // In single-hand mode the workspace is refreshed 500 ms later, even when the launch was
        // skipped.
        if (Home.singleHandMode && refreshAfterLaunch) {
            home.handler.postDelayed(new RefreshWorkspaceRunnable(this), 500);
        }
    }

    /**
     * Logs an analytics event, shows an ad, and then opens the recommend screen.
     */
    final void showRecommend() {
        MobclickAgent.onEvent(home, "uc_recommend", "from_home");
        CurtainAd.quickShow(home, "YOUR_CURTAIN_AD_ID");
        // setPackage limits the intent to this app, so no other package can answer the action.
        home.startActivity(new Intent(RecommendActivity.recommendAction).setPackage(home.getPackageName()));
    }

    public final boolean isFolderTransitioning() {
        // True for folder open (3), opening (4) and closing (5).
        return home.appState == 3 || home.appState == 4 || home.appState == 5;
    }

    public final boolean isStateFolderOpen() {
        return home.appState == 3;
    }

    /**
     * Starts the folder icon's swap animation over its page width, turning a missing effect or a
     * FloatingEffect into a MoveEffect first. The folder that is currently transitioning is left
     * alone, and any other IconEffect type gets no animation.
     */
    public final void attachFolderAnimator(final FolderItem folderItem) {
        if (isFolderTransitioning() && folderItem == home.currentFolder) {
            return;
        }

        IconEffect effect = folderItem.extraState;
        if (effect == null) {
            effect = new FloatingEffect(home.layoutConfig, folderItem);
        }

        final int pageWidth = folderItem.calcPageWidth(home.layoutConfig);
        if (effect instanceof FloatingEffect) {
            final FloatingEffect floatingEffect = (FloatingEffect) effect;
            final MoveEffect moveEffect = new MoveEffect(folderItem, floatingEffect);
            folderItem.extraState = moveEffect;
            moveEffect.startSwap(0, true, null, pageWidth);
        } else if (effect instanceof MoveEffect) {
            final MoveEffect moveEffect = (MoveEffect) effect;
            moveEffect.startSwap(0, true, null, pageWidth);
        }
    }

    public final void postDelayedCheck() {
        home.handler.postDelayed(new ClearStateRunnable(this), 1000);
    }

    /**
     * Removing the earlier post before posting again keeps one callback in flight, so repeated
     * calls push the deadline to one second after the last call.
     */
    public final void setPendingDrop(SpringBoardPage page, Rect rect) {
        pendingPage = page;
        pendingRect = rect;
        home.handler.removeCallbacks(pendingRunnable);
        home.handler.postDelayed(pendingRunnable, 1000);
    }

    /**
     * Releases the effect's drawing at most once per second, on the uptime clock, which doesn't
     * jump when the wall clock changes; calls inside the window do nothing.
     */
    public final void refreshThrottled(IconEffect effect) {
        if (SystemClock.uptimeMillis() - lastAnimationTime > 1000) {
            effect.release(home.drawContext);
            lastAnimationTime = SystemClock.uptimeMillis();
        }
    }

    /**
     * Drops the carried icon on the icon at index: onto a folder it joins the folder; onto an app
     * the two make a new folder in that cell. The slot the icon left closes up.
     */
    final void dropOnIcon(final SpringBoardPage page, final int index) {
        // Cancels any pending task so a scheduled reorder or folder action can't run on the
        // changed page.
        cancelTask();
        final AppItem dragged = home.dragController.takeDragged();
        final AppItem target = page.getIcon(index);
        final FolderItem folder;
        if (target instanceof FolderItem) {
            folder = (FolderItem) target;
        } else {
            // A new folder holds the target first and the dragged icon second, and it replaces the
            // target in the same cell.
            folder = home.model.createFolder(home.createFolderFor(dragged, target));
            folder.insertItem(target);
            page.setIcon(index, folder);
        }
        folder.insertItem(dragged);
        folder.buildPreview(home.layoutConfig);
        // Drops the cached drawing for the folder so its new preview is drawn.
        home.drawContext.releaseFrom(folder);
        page.removeNull();
        home.placeholderIndex = -1;
        page.dirty();
    }

    /**
     * Drops the carried icon into the dock at x, when the dock has room; the slot it left on the
     * page closes up. Returns false when the dock is full.
     */
    final boolean dropOnDock(final int x) {
        final DockBar dock = home.dockBar;
        // dockCapacity is the limit; a full dock leaves the drag and the page untouched.
        if (dock.getCount() >= home.layoutConfig.dockCapacity) {
            return false;
        }
        cancelTask();
        final AppItem dragged = home.dragController.takeDragged();
        // Maps x onto count + 1 evenly spaced slots. Example: dock width 400, 3 icons and x 250
        // give 250 * 4 / 400 = 2. Math.max(1, width) avoids dividing by zero before the dock has a
        // width, and the result is clamped to 0 through count.
        final int slot = Math.min(dock.getCount(), Math.max(0, x * (dock.getCount() + 1) / Math.max(1, dock.getWidth())));
        dock.icons.insertElementAt(dragged, slot);
        final SpringBoardPage page = home.getCurrentPageView();
        page.removeNull();
        home.placeholderIndex = -1;
        DockBar.notifyDockChanged(dock);
        page.dirty();
        return true;
    }

    /**
     * The page at the left of the scroll position, which the fraction is measured from: the
     * current page until the scroll has passed it fully (Home.getCurrentPageIndex rounds instead).
     */
    private int leftPageIndex() {
        return (home.pageScrollView.getScrollX() - home.scrollOffset) / home.pageStep;
    }
}
