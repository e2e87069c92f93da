/*
 * Drives Home through editing gestures with synthetic touches and a clock it advances by hand.
 * Points are given in rootLayout coordinates and touch shifts them onto the screen before
 * dispatching at the decor view; cellCentre gives a page-relative point while iconCentre adds the
 * page's own offset, for pages not at the root's origin. idle advances the clock in 16 ms frames
 * and runs the tasks each frame posts, and start waits for loading to finish. The persistence
 * tests wait for writes, destroy Home and build a new one, then compare by folderId or class name,
 * since the loaded items are new objects.
 */
package com.weldator.iosapp.kulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** The launcher's editing jobs from Home's start: folders, edit mode, drag and drop, delete, hidden apps. */
@RunWith(RobolectricTestRunner.class)
public class HomeEditTest {

    @Before
    public void installApps() {
        SampleApps.install();
        SampleApps.install("org.sample.calculator", "com.android.calculator2.Calculator", "Calculator");
        SampleApps.install("org.sample.chess", "com.android.chess.Chess", "Chess board");
    }

    public static Home start(ActivityController<Home> controller) {
        Home home = controller.setup().get();
        // Each pass idles 50 ms and sleeps 20 ms of real time until appLoader is cleared and a
        // page exists, giving up after 200 passes; 500 ms more then let layout and animations
        // settle.
        for (int i = 0; i < 200 && (home.appLoader != null || home.getPageCount() == 0); i++) {
            idle(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle(500);
        return home;
    }

    /** Runs ms of frames; the page scroll re-posts itself once per frame. */
    public static void idle(int ms) {
        // ms is taken in whole frames, rounded up: idle(50) runs frames at 0, 16, 32 and 48,
        // advancing the clock 64 ms.
        for (int t = 0; t < ms; t += 16) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            // The cap of 100 tasks per frame stops a task that re-posts itself at once from
            // spinning forever.
            for (int k = 0; k < 100 && !ShadowLooper.shadowMainLooper().isIdle(); k++) {
                ShadowLooper.shadowMainLooper().runOneTask();
            }
        }
    }

    static void touch(Home home, int action, long down, float x, float y) {
        int[] root = new int[2];
        home.rootLayout.getLocationOnScreen(root);
        // Every event of a gesture keeps the down time of its ACTION_DOWN, while its event time is
        // the current clock.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, root[0] + x, root[1] + y, 0);
        home.getWindow().getDecorView().dispatchTouchEvent(e);
    }

    static void tapAt(Home home, Point p) {
        long t = SystemClock.uptimeMillis();
        touch(home, MotionEvent.ACTION_DOWN, t, p.x, p.y);
        // About 64 ms pass between down and up, well short of a long press, so this counts as a
        // tap.
        idle(50);
        touch(home, MotionEvent.ACTION_UP, t, p.x, p.y);
        idle(50);
    }

    /** The centre of icon index of a workspace page, where the workspace's touches find it. */
    static Point cellCentre(Home home, SpringBoardPage page, int index) {
        Point p = page.getIconLocation(index);
        // iconLeft and iconTop shift from the cell's corner to the icon's; the page's screen
        // offset that iconCentre adds is left out.
        return new Point(p.x + home.layoutConfig.iconLeft + home.layoutConfig.iconWidth / 2,
                p.y + home.layoutConfig.iconTop + home.layoutConfig.iconHeight / 2);
    }

    /** The centre of icon index of the page in view, in root coordinates. */
    static Point iconCentre(Home home, SpringBoardPage page, int index) {
        Point p = page.getIconLocation(index);
        int[] at = new int[2];
        int[] root = new int[2];
        page.getLocationOnScreen(at);
        home.rootLayout.getLocationOnScreen(root);
        // Subtracting root's screen position from the page's turns the page offset into root
        // coordinates.
        return new Point(at[0] - root[0] + p.x + home.layoutConfig.iconLeft + home.layoutConfig.iconWidth / 2,
                at[1] - root[1] + p.y + home.layoutConfig.iconTop + home.layoutConfig.iconHeight / 2);
    }

    /** Shows the page holding the first folder and returns its index there. */
    static int showFolderPage(Home home) {
        for (int p = 1; p <= home.getLastPageIndex(); p++) {
            SpringBoardPage page = home.getPage(p);
            for (int i = 0; i < page.getCount(); i++) {
                if (page.getIcon(i) instanceof FolderItem) {
                    // Page p starts at p times pageWidth in the scroll view; the 50 ms idle lets
                    // the scroll lay out.
                    home.pageScrollView.scrollTo(p * home.pageWidth, 0);
                    idle(50);
                    return i;
                }
            }
        }
        throw new AssertionError("no folder");
    }

    @Test
    public void tappingAFolderOpensItsPagesAndTappingAnAppInItLaunchesIt() {
        Home home = start(Robolectric.buildActivity(Home.class));
        int index = showFolderPage(home);
        FolderItem folder = (FolderItem) home.getCurrentPageView().getIcon(index);
        tapAt(home, iconCentre(home, home.getCurrentPageView(), index));
        idle(600);
        assertTrue(home.isFolderOpen());
        assertEquals(folder, home.currentFolder);
        assertEquals(View.VISIBLE, home.folderFrame.getVisibility());
        SpringBoardPage folderPage = home.getCurrentFolderPage();
        AppItem first = folderPage.getIcon(0);
        assertEquals(folder.getItem(0), first);
        tapAt(home, iconCentre(home, folderPage, 0));
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(first.intent.getComponent(), started.getComponent());

        // A tap outside the folder closes it, and so does Back.
        tapAt(home, new Point(5, 5));
        idle(600);
        assertTrue(!home.isFolderOpen());
        assertNull(home.currentFolder);
        assertEquals(View.GONE, home.folderFrame.getVisibility());
        tapAt(home, iconCentre(home, home.getCurrentPageView(), index));
        idle(600);
        assertTrue(home.isFolderOpen());
        home.onBackPressed();
        idle(600);
        assertTrue(!home.isFolderOpen());
    }

    static FolderItem folderWithId(Home home, long id) {
        for (int p = 1; p <= home.getLastPageIndex(); p++) {
            FolderItem f = home.getPage(p).findFolder(id);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void tappingTheFolderTitleRenamesTheFolderAndTheNameStaysAfterARestart() {
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class);
        Home home = start(controller);
        int index = showFolderPage(home);
        FolderItem folder = (FolderItem) home.getCurrentPageView().getIcon(index);
        tapAt(home, iconCentre(home, home.getCurrentPageView(), index));
        idle(600);
        home.folderTitleView.folderTitle.performClick();
        assertTrue(home.isEditing());
        assertEquals(View.VISIBLE, home.folderTitleView.titleEdit.getVisibility());
        home.folderTitleView.titleEdit.setText("Work");
        // The first Back closes the folder and keeps the typed title; the second leaves edit mode,
        // and only then are writes awaited.
        home.onBackPressed();
        idle(600);
        assertTrue(!home.isFolderOpen());
        assertEquals("Work", folder.getCachedTitle());
        home.onBackPressed();
        assertTrue(!home.isEditing());
        waitForWrites();
        controller.pause().stop().destroy();
        home = start(Robolectric.buildActivity(Home.class));
        // The new Home loads fresh objects, so the folder is looked up by its stored id.
        assertEquals("Work", folderWithId(home, folder.folderId).getCachedTitle());
    }

    /** Long-presses at from, moves in steps to to and lifts there. */
    static void drag(Home home, Point from, Point to, int holdAtEnd) {
        drag(home, from, to, holdAtEnd, 8);
    }

    static void drag(Home home, Point from, Point to, int holdAtEnd, int steps) {
        long t = SystemClock.uptimeMillis();
        touch(home, MotionEvent.ACTION_DOWN, t, from.x, from.y);
        // The jiggle pictures are drawn off the main thread before the icon is picked up.
        for (int i = 0; i < 50 && !home.dragController.isDragging(); i++) {
            idle(32);
            sleep(10);
        }
        for (int i = 1; i <= steps; i++) {
            // Step i lies i/steps of the way, in integer pixels: from x 100 to 180 in 8 steps,
            // each move adds 10.
            touch(home, MotionEvent.ACTION_MOVE, t, from.x + (to.x - from.x) * i / steps, from.y + (to.y - from.y) * i / steps);
            idle(50);
        }
        // holdAtEnd keeps the finger down at the target, long enough for a page turn at the edge
        // when given 1200 ms.
        idle(holdAtEnd);
        touch(home, MotionEvent.ACTION_UP, t, to.x, to.y);
        // 400 ms after the lift lets the drop finish before the caller checks.
        idle(400);
    }

    static int firstApp(SpringBoardPage page, int from) {
        // Skips empty slots and folders; -1 means no plain app at or after the starting index.
        for (int i = from; i < page.getCount(); i++) {
            if (page.getIcon(i) != null && !(page.getIcon(i) instanceof FolderItem)) {
                return i;
            }
        }
        return -1;
    }

    static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The model writes on its own thread: waits until what it has queued is written. */
    public static void waitForWrites(Home home) {
        try {
            // get() blocks until the empty task has run; any failure, an interrupt included, fails
            // the test as an AssertionError.
            home.model.executor.submit(new Runnable() { public void run() { } }).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void waitForWrites() {
        // Twenty rounds of 50 ms idle and 50 ms sleep give about a second of real time for writes
        // on other threads, without touching the model's executor.
        for (int i = 0; i < 20; i++) {
            idle(50);
            sleep(50);
        }
    }

    @Test
    public void longPressJigglesAndDraggingAnIconToAnotherCellStoresTheOrder() {
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class);
        Home home = start(controller);
        showFolderPage(home);
        SpringBoardPage page = home.getCurrentPageView();
        int a = firstApp(page, 0);
        // Searching from a + 2 leaves at least one cell between the two apps, so the dragged app
        // has other icons to pass.
        int b = firstApp(page, a + 2);
        AppItem app = page.getIcon(a);
        drag(home, cellCentre(home, page, a), cellCentre(home, page, b), 100);
        assertTrue(home.isEditing());
        assertEquals(app, page.getIcon(b));
        home.onBackPressed();
        assertTrue(!home.isEditing());
        waitForWrites();
        controller.pause().stop().destroy();
        home = start(Robolectric.buildActivity(Home.class));
        showFolderPage(home);
        // After the restart the same page and cell b are checked by class name, since the items
        // are new objects.
        assertEquals(app.getClassName(), home.getPage(home.getCurrentPageIndex()).getIcon(b).getClassName());
    }

    @Test
    public void inEditModeTheDeleteBadgeUninstallsAnAppOrRemovesARecommendedShortcut() {
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class);
        Home home = start(controller);
        showFolderPage(home);
        SpringBoardPage page = home.getCurrentPageView();
        int a = firstApp(page, 0);
        AppItem app = page.getIcon(a);
        Point c = cellCentre(home, page, a);
        // A drag from c back to c with no hold is a long press that does not move: it starts edit
        // mode and the app keeps its cell.
        drag(home, c, c, 0);
        assertTrue(home.isEditing());
        assertEquals(app, page.getIcon(a));
        Point p = page.getIconLocation(a);
        // The icon's top-left corner, rather than its centre, is where the tap hits the delete
        // badge in edit mode.
        tapAt(home, new Point(p.x + home.layoutConfig.iconLeft, p.y + home.layoutConfig.iconTop));
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, started.getAction());
        // Removing an installed app is handed to the system as ACTION_DELETE on its package URI.
        assertEquals("package:" + app.getPackageName(), started.getDataString());

        ActionItem offer = home.model.createShortcut("Offer", null, new Intent().putExtra("type", "recommend"));
        home.addShortcut(offer);
        // Finds the page holding the offer and scrolls there; if none holds it, page keeps the
        // earlier one and the index check below fails.
        for (int q = 1; q <= home.getLastPageIndex(); q++) {
            if (home.getPage(q).indexOf(offer) >= 0) {
                home.pageScrollView.scrollTo(q * home.pageWidth, 0);
                page = home.getPage(q);
            }
        }
        int s = page.indexOf(offer);
        assertTrue(s >= 0);
        p = page.getIconLocation(s);
        tapAt(home, new Point(p.x + home.layoutConfig.iconLeft, p.y + home.layoutConfig.iconTop));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        assertEquals(-1, page.indexOf(offer));
        // Removing a recommended shortcut asks for confirmation and starts no activity, unlike an
        // installed app.
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
        // The home key ends edit mode.
        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        assertTrue(!home.isEditing());
    }

    /** At 480 px the icon is half its cell wide: the icon held by its centre, not its cell, passes the edge. */
    @Test
    @Config(qualifiers = "w480dp-h800dp-mdpi")
    public void draggingAnIconToThePageEdgeCarriesItToTheNextPage() {
        Home home = start(Robolectric.buildActivity(Home.class));
        showFolderPage(home);
        int from = home.getCurrentPageIndex();
        SpringBoardPage page = home.getCurrentPageView();
        int a = firstApp(page, 0);
        AppItem app = page.getIcon(a);
        // 4 px inside the right edge, at the icon's own height.
        Point edge = new Point(home.pageWidth - 4, cellCentre(home, page, a).y);
        drag(home, cellCentre(home, page, a), edge, 1200);
        assertEquals(from + 1, home.getCurrentPageIndex());
        assertTrue(home.getCurrentPageView().indexOf(app) >= 0);
        // The app left the page it was on, rather than only gaining a copy on the next one.
        assertEquals(-1, page.indexOf(app));
    }

    static FolderItem folderOf(SpringBoardPage page, AppItem app) {
        for (int i = 0; i < page.getCount(); i++) {
            if (page.getIcon(i) instanceof FolderItem && ((FolderItem) page.getIcon(i)).containsItem(app)) {
                return (FolderItem) page.getIcon(i);
            }
        }
        return null;
    }

    @Test
    public void droppingAnIconOnAnotherMakesAFolderAndOnAFolderJoinsIt() {
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class);
        Home home = start(controller);
        showFolderPage(home);
        SpringBoardPage page = home.getCurrentPageView();
        int a = firstApp(page, 0);
        int b = firstApp(page, a + 1);
        AppItem dragged = page.getIcon(a);
        AppItem target = page.getIcon(b);
        Point onB = cellCentre(home, page, b);
        // The icon jumps onto the other one, so that no icon moves aside on the way.
        drag(home, cellCentre(home, page, a), new Point(onB.x + home.layoutConfig.iconWidth / 2, onB.y), 100, 1);
        FolderItem folder = folderOf(page, target);
        assertNotNull(folder);
        assertTrue(folder.containsItem(dragged));
        assertEquals(2, folder.getCount());
        assertEquals(-1, page.indexOf(dragged));

        // a is gone from the page, so searching from 0 again finds another plain app; firstApp
        // skips the new folder.
        int c = firstApp(page, 0);
        AppItem third = page.getIcon(c);
        Point onFolder = cellCentre(home, page, page.indexOf(folder));
        drag(home, cellCentre(home, page, c), new Point(onFolder.x + home.layoutConfig.iconWidth / 2, onFolder.y), 100, 1);
        assertEquals(3, folder.getCount());
        assertTrue(folder.containsItem(third));

        home.onBackPressed();
        waitForWrites();
        controller.pause().stop().destroy();
        home = start(Robolectric.buildActivity(Home.class));
        FolderItem stored = null;
        // The folder is matched by folderId on each page until found.
        for (int p = 1; p <= home.getLastPageIndex() && stored == null; p++) {
            stored = home.getPage(p).findFolder(folder.folderId);
        }
        assertNotNull(stored);
        assertEquals(3, stored.getCount());
    }

    @Test
    public void draggingTheLastAppOutOfAFolderTakesTheEmptyFolderAway() {
        Home home = start(Robolectric.buildActivity(Home.class));
        showFolderPage(home);
        SpringBoardPage page = home.getCurrentPageView();
        int f = -1;
        for (int i = 0; i < page.getCount(); i++) {
            // The last folder holding exactly one app is chosen.
            if (page.getIcon(i) instanceof FolderItem && ((FolderItem) page.getIcon(i)).getCount() == 1) {
                f = i;
            }
        }
        FolderItem folder = (FolderItem) page.getIcon(f);
        AppItem app = folder.getItem(0);
        tapAt(home, iconCentre(home, page, f));
        idle(600);
        // Clicking the folder title starts edit mode, which is what lets a press start a drag at
        // once.
        home.folderTitleView.folderTitle.performClick();
        assertTrue(home.isEditing());
        Point from = iconCentre(home, home.getCurrentFolderPage(), 0);
        long t = SystemClock.uptimeMillis();
        touch(home, MotionEvent.ACTION_DOWN, t, from.x, from.y);
        idle(50);
        assertTrue(home.dragController.isDragging());
        // Moving to y 4, near the top, leaves the folder, and 600 ms later it has closed.
        touch(home, MotionEvent.ACTION_MOVE, t, from.x, 4);
        idle(600);
        assertTrue(!home.isFolderOpen());
        touch(home, MotionEvent.ACTION_MOVE, t, from.x, from.y);
        // Dropping back at the starting point puts the app on the page, and the folder left empty
        // is gone.
        touch(home, MotionEvent.ACTION_UP, t, from.x, from.y);
        idle(600);
        assertEquals(-1, page.indexOf(folder));
        assertTrue(page.indexOf(app) >= 0);
    }

    @Test
    public void droppingAnIconOnTheDockWithRoomPutsItThereAndTheDockOrderIsStored() {
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class);
        Home home = start(controller);
        // Room in the dock: its last app leaves the launcher (stored as hidden).
        AppItem last = home.dockBar.getIcon(home.dockBar.getCount() - 1);
        home.dockBar.removeIcon(last);
        home.model.setItemPosition(last, -1);
        int count = home.dockBar.getCount();
        showFolderPage(home);
        SpringBoardPage page = home.getCurrentPageView();
        int a = firstApp(page, 0);
        AppItem app = page.getIcon(a);
        int[] dock = new int[2];
        int[] root = new int[2];
        home.dockBar.getLocationOnScreen(dock);
        home.rootLayout.getLocationOnScreen(root);
        // 4 px in from the dock's right end, at half its height, in root coordinates.
        Point onDock = new Point(dock[0] - root[0] + home.dockBar.getWidth() - 4, dock[1] - root[1] + home.dockBar.getHeight() / 2);
        drag(home, cellCentre(home, page, a), onDock, 100);
        assertEquals(count + 1, home.dockBar.getCount());
        // The app is appended after the existing dock icons, at index count.
        assertEquals(app, home.dockBar.getIcon(count));
        assertEquals(-1, page.indexOf(app));
        home.onBackPressed();
        waitForWrites();
        controller.pause().stop().destroy();
        home = start(Robolectric.buildActivity(Home.class));
        // The new Home's dock has the same app at that slot, compared by class name.
        assertEquals(app.getClassName(), home.dockBar.getIcon(count).getClassName());
    }

    /** A folder made while a reload prunes the unplaced folders: its position is then dropped. */
    @Test
    public void aFolderPrunedBeforeItIsPlacedTakesNoPosition() {
        Home home = start(Robolectric.buildActivity(Home.class));
        FolderItem folder = home.model.createFolder("Work");
        // Called before setItemPosition, so the folder is pruned first; the position set after it
        // must not bring the folder back.
        home.model.getFolderInfos();
        home.model.setItemPosition(folder, 3);
        // waitForWrites(home) lets the queued write run before the lookup.
        waitForWrites(home);
        assertNull(home.model.findFolder(folder.folderId));
    }
}
