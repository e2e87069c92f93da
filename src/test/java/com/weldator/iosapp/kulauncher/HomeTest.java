package com.weldator.iosapp.kulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The launcher's start, its stored layout, launching and paging, from Home's start. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void installApps() {
        SampleApps.install();
        // Listed in the tool and game categories; their packages sort after the dock's first picks.
        SampleApps.install("org.sample.calculator", "com.android.calculator2.Calculator", "Calculator");
        SampleApps.install("org.sample.chess", "com.android.chess.Chess", "Chess board");
    }

    private static Home start(ActivityController<Home> controller) {
        Home home = controller.setup().get();
        ThemeApplyTest.idle(home);
        return home;
    }

    private static FolderItem folderHolding(Home home, String cls) {
        for (int p = 1; p <= home.getLastPageIndex(); p++) {
            for (Object item : home.getPage(p).getIcons()) {
                if (item instanceof FolderItem) {
                    for (Object child : ((FolderItem) item).getItems()) {
                        if (child != null && ((AppItem) child).getClassName().equals(cls)) {
                            return (FolderItem) item;
                        }
                    }
                }
            }
        }
        return null;
    }

    private static String layout(Home home) {
        StringBuilder sb = new StringBuilder();
        for (int p = 1; p <= home.getLastPageIndex(); p++) {
            List icons = home.getPage(p).getIcons();
            for (int i = 0; i < icons.size(); i++) {
                AppItem item = (AppItem) icons.get(i);
                if (item instanceof FolderItem) {
                    sb.append(p).append('/').append(i).append(':').append(item.getCachedTitle()).append(((FolderItem) item).getCount()).append(' ');
                } else if (item != null) {
                    sb.append(p).append('/').append(i).append(':').append(item.getClassName()).append(' ');
                }
            }
        }
        return sb.toString();
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static void swipe(Home home, float fromX, float toX) {
        View view = home.pageScrollView;
        long t = SystemClock.uptimeMillis();
        float y = home.layoutConfig.cellHeight / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            float x = fromX + (toX - fromX) * i / 10f;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, toX, y, 0));
        // The page scroll steps once per handler turn; each turn is one 16 ms frame here.
        for (int i = 0; i < 200 && home.isScrolling(); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            ShadowLooper.shadowMainLooper().runOneTask();
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void firstStartSortsAppsIntoFoldersPagesAndDockAndStoresTheLayout() {
        Home home = start(Robolectric.buildActivity(Home.class));
        assertTrue(home.firstLaunch);
        assertTrue(home.getPageCount() >= 2);
        assertTrue(home.dockBar.getCount() > 0);
        assertEquals(home.getPageCount(), home.dockBar.pageCount);
        FolderItem tools = folderHolding(home, "com.android.calculator2.Calculator");
        assertNotNull(tools);
        assertEquals(home.getString(R.string.k_tools), tools.getCachedTitle());
        assertNotNull(folderHolding(home, "com.android.chess.Chess"));
        Cursor c = home.model.database.query("applications", null, "activity = ?",
                new String[] {"com.android.calculator2.Calculator"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(tools.folderId, c.getLong(c.getColumnIndexOrThrow("folder")));
        c.close();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void secondStartRestoresTheStoredLayoutAndTheIconsCachedOnDisk() throws Exception {
        // an icon in the disk cache is the one shown
        File cached = new File(RuntimeEnvironment.getApplication().getDir("icons", 0),
                IconCache.buildIconName("com.example.mail", "com.example.mail.MailActivity"));
        Bitmap red = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(cached);
        red.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ActivityController<Home> first = Robolectric.buildActivity(Home.class);
        Home firstHome = start(first);
        String before = layout(firstHome);
        HomeEditTest.waitForWrites(firstHome);
        first.pause().stop().destroy();
        Home home = start(Robolectric.buildActivity(Home.class));
        assertTrue(!home.firstLaunch);
        assertEquals(before, layout(home));
        Bitmap icon = ThemeApplyTest.find(home, "com.example.mail").bitmap;
        assertEquals(Color.RED, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
    }

    @Test
    public void tappingAnIconOnAPageOrInTheDockLaunchesItsApp() {
        Home home = start(Robolectric.buildActivity(Home.class));
        swipe(home, home.pageWidth * 0.8f, home.pageWidth * 0.1f);
        SpringBoardPage page = home.getCurrentPageView();
        int index = -1;
        for (int i = 0; i < page.getCount(); i++) {
            AppItem item = page.getIcon(i);
            if (item != null && !(item instanceof FolderItem)) {
                index = i;
                break;
            }
        }
        AppItem app = page.getIcon(index);
        Point p = page.getIconLocation(index);
        int[] root = new int[2];
        home.rootLayout.getLocationOnScreen(root);
        tap(home.pageContainer, root[0] + p.x + home.layoutConfig.iconWidth / 2, root[1] + p.y + home.layoutConfig.iconHeight / 2);
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(app.intent.getComponent(), started.getComponent());

        Point d = home.dockBar.getIconPosition(0);
        tap(home.dockBar, d.x - home.dockBar.getLeft() + home.layoutConfig.cellWidth / 2,
                d.y - home.dockBar.getTop() + home.layoutConfig.iconTop + home.layoutConfig.iconHeight / 2);
        started = Shadows.shadowOf(home).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(home.dockBar.getIcon(0).intent.getComponent(), started.getComponent());
    }

    @Test
    public void aFailedLaunchShowsTheToast() {
        Home home = start(Robolectric.buildActivity(Home.class));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AppItem gone = new AppItem();
        gone.intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("com.example.gone", "com.example.gone.Main"));
        gone.title = "Gone";
        home.folderController.launchItem(gone, 0, false);
        assertEquals(home.getString(R.string.failed_to_launch), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeRegistersItsReceivers() {
        Home home = start(Robolectric.buildActivity(Home.class));
        home.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        home.sendBroadcast(new Intent(Home.ACTION_ORIENTATION).putExtra("angle_num", 90));
        ShadowLooper.idleMainLooper();
        assertTrue(home.screenOff);
        assertEquals(90, home.status.angle);
    }

    @Test
    public void swipingMovesBetweenPagesAndTheIndicatorFollows() {
        Home home = start(Robolectric.buildActivity(Home.class));
        assertEquals(1, home.getCurrentPageIndex());
        swipe(home, home.pageWidth * 0.8f, home.pageWidth * 0.1f);
        assertEquals(2, home.getCurrentPageIndex());
        assertEquals(2 * home.pageWidth, home.pageScrollView.getScrollX());
        assertEquals(1, home.dockBar.currentPage);
        swipe(home, home.pageWidth * 0.1f, home.pageWidth * 0.8f);
        assertEquals(1, home.getCurrentPageIndex());
        assertEquals(0, home.dockBar.currentPage);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLongTitleIsShortenedToItsCellWidthInAnyColumn() {
        SampleApps.install("com.example.zoo", "com.example.zoo.ZooActivity", "Zoological Garden Guide");
        Home home = start(Robolectric.buildActivity(Home.class));
        swipe(home, home.pageWidth * 0.8f, home.pageWidth * 0.1f);
        SpringBoardPage page = home.getCurrentPageView();
        AppItem zoo = null;
        for (Object item : page.getIcons()) {
            if (item != null && "Zoological Garden Guide".equals(((AppItem) item).title)) {
                zoo = (AppItem) item;
            }
        }
        page.draw(new Canvas(Bitmap.createBitmap(home.pageWidth, page.getHeight() + 1, Bitmap.Config.ARGB_8888)));
        // Drawn in the second column, its title still fits the cell.
        String title = zoo.title.toString();
        assertTrue(title, title.endsWith("..."));
        assertTrue(new Paint(home.iconSource.getStyle()).measureText(title) <= home.layoutConfig.cellWidth);
    }
}
