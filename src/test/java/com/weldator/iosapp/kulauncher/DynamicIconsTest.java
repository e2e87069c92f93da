/*
 * Starts Home with the sample apps plus a clock and a calendar app, finds the self-drawing icons
 * on its pages and drives time through the main looper to see them redraw. find walks pages from
 * index 1 by class or by builtInKind, waitFor polls until an icon's bitmap is made, and showPage
 * and pageOf locate an item and scroll to it. The second test stores two shortcuts and restarts
 * Home so they load from storage, then checks the clean-memory dialog and the weather icon's
 * drawing, its tap and the return to Home.
 */
package com.weldator.iosapp.kulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.weldator.dialog.CleanDialog;
import com.weldator.iosapp.kulauncher.animation.CleanMemoryItem;
import com.weldator.iosapp.kulauncher.animation.ClockItem;
import com.weldator.iosapp.kulauncher.animation.FlipIconDrawer;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Dynamic icons from Home's start: clock hands, the calendar date, the clean-memory item and the weather flip icon. */
@RunWith(RobolectricTestRunner.class)
public class DynamicIconsTest {

    @Before
    public void installApps() {
        SampleApps.install();
        // These sort first and fill the dock, so that the clock and the calendar land on a page.
        for (int i = 0; i < 4; i++) {
            SampleApps.install("com.a" + i + ".app", "com.a" + i + ".app.Main", "App " + i);
        }
        SampleApps.install("com.android.deskclock", "com.android.deskclock.ClockActivity", "Clock");
        SampleApps.install("com.android.calendar", "com.android.calendar.LaunchActivity", "Calendar");
    }

    static Home start(ActivityController<Home> controller) {
        // setup() takes the activity through create, start and resume before ThemeApplyTest.idle
        // waits out start-up work.
        Home home = controller.setup().get();
        ThemeApplyTest.idle(home);
        return home;
    }

    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share the down time and the up comes 50 ms later, far short of a long press;
        // idling afterwards runs the click work they post.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the icon at index of the current page, in screen coordinates. */
    static void tapIcon(Home home, int index) {
        Point p = home.getCurrentPageView().getIconLocation(index);
        int[] root = new int[2];
        home.rootLayout.getLocationOnScreen(root);
        // Adds rootLayout's screen offset to the page-relative icon location, then half the icon's
        // size to land on its centre.
        tap(home.pageContainer, root[0] + p.x + home.layoutConfig.iconWidth / 2, root[1] + p.y + home.layoutConfig.iconHeight / 2);
    }

    static AppItem find(Home home, Class<?> type, int kind) {
        // Pages are searched from index 1 up to and including the last; with a type given the kind
        // is ignored, and with a null type every item is read as an AppItem and matched on
        // builtInKind.
        for (int p = 1; p <= home.getLastPageIndex(); p++) {
            for (Object item : home.getPage(p).getIcons()) {
                if (item != null && (type != null ? type.isInstance(item) : ((AppItem) item).builtInKind == kind)) {
                    return (AppItem) item;
                }
            }
        }
        return null;
    }

    private static void waitFor(Home home, AppItem item) {
        // At most 100 rounds of 20 ms looper time plus 20 ms real sleep, about two seconds; if the
        // bitmap never comes it returns anyway and leaves the outcome to the caller's asserts.
        for (int i = 0; i < 100 && item.bitmap == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void theClockDrawsItsHandsAndTheCalendarIconIsRedrawnOnANewDay() {
        Home home = start(Robolectric.buildActivity(Home.class));
        ClockItem clock = (ClockItem) find(home, ClockItem.class, 0);
        assertNotNull(clock);
        waitFor(home, clock);
        assertTrue(clock.showHands);
        assertEquals(home.getResources().getColor(R.color.config_clock_second_hand_color), clock.secondColor);
        // Each draw of the clock asks for the next one: a second later its page is due to be drawn again.
        SpringBoardPage page = home.getPage(pageOf(home, clock));
        // The 8 by 8 canvas only serves to run the draw; what gets drawn is not checked.
        page.draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(page.isDirty());

        // The calendar is searched for by builtInKind 3 instead of by class.
        AppItem calendar = find(home, null, 3);
        assertNotNull(calendar);
        waitFor(home, calendar);
        Bitmap before = calendar.bitmap;
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // A stored day of yesterday differs from today, so the next periodic check sees a day
        // change.
        home.status.calendarDay = yesterday;
        // PeriodicStatusRunnable comes back each minute and redraws the calendar at a day change.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        // assertNotSame checks that a new bitmap object was made, not that its pixels differ.
        assertNotSame(before, calendar.bitmap);
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), home.status.calendarDay.get(Calendar.DAY_OF_YEAR));
        // The same day of the year a year back is another day too.
        before = calendar.bitmap;
        Calendar lastYear = Calendar.getInstance();
        int day = lastYear.get(Calendar.DAY_OF_YEAR);
        lastYear.add(Calendar.YEAR, -1);
        // Setting DAY_OF_YEAR after moving back a year keeps the day-of-year equal to today's, so
        // only the year tells the two days apart.
        lastYear.set(Calendar.DAY_OF_YEAR, day);
        home.status.calendarDay = lastYear;
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertNotSame(before, calendar.bitmap);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), home.status.calendarDay.get(Calendar.YEAR));
    }

    @Test
    public void tappingTheCleanMemoryItemFreesMemoryAndShowsTheAmountAndTheWeatherIconOpens() {
        ActivityController<Home> first = Robolectric.buildActivity(Home.class);
        Home home = start(first);
        // The "type" extra picks the item's kind: after the restart this shortcut is expected back
        // as a CleanMemoryItem.
        home.model.createShortcut("Clean", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888),
                new Intent().putExtra("type", "cleanMemory"));
        AppItem stored = home.model.createShortcut("Weather", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888),
                new Intent().putExtra("type", "weather"));
        // A weather item is laid out only at a stored position: the last cell of the first page.
        home.model.setItemPosition(stored, 2 * home.layoutConfig.maxIconsPerPage - 1);
        HomeEditTest.waitForWrites(home);
        // Writes are awaited before the first Home is destroyed, so the second one loads both
        // shortcuts from storage.
        first.pause().stop().destroy();
        ActivityController<Home> second = Robolectric.buildActivity(Home.class);
        home = start(second);
        CleanMemoryItem clean = (CleanMemoryItem) find(home, CleanMemoryItem.class, 0);
        assertNotNull(clean);
        int page = pageOf(home, clean);
        showPage(home, page);

        ActivityManager am = (ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 1000;
        info.availMem = 200;
        // Memory reads 200 of 1000 free at the tap and 700 afterwards, so 500, or 50 percent, is
        // freed.
        Shadows.shadowOf(am).setMemoryInfo(info);
        tapIcon(home, home.getPage(page).indexOf(clean));
        info.availMem = 700;
        Shadows.shadowOf(am).setMemoryInfo(info);
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);

        assertTrue(CleanDialog.showing);
        // CleanDialog is a View added to the window manager rather than a Dialog, so it is found
        // by scanning the window manager's views; the last match wins.
        ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) Shadow.extract(home.getSystemService(Context.WINDOW_SERVICE));
        CleanDialog dialog = null;
        for (View view : wm.getViews()) {
            if (view instanceof CleanDialog) {
                dialog = (CleanDialog) view;
            }
        }
        assertNotNull(dialog);
        // The message shows that 50 percent applied to MemoryUtil's total, cast to int.
        int freed = (int) (50 * MemoryUtil.getTotalMemory() / 100.0F);
        assertEquals(String.format(home.getString(R.string.dialog_clear_message_for), freed), dialog.messageText.getText().toString());
        dialog.performClick();
        assertTrue(!CleanDialog.showing);

        // The weather icon opens by zooming the page out from the icon, and stops its flips.
        FlipIconDrawer weather = (FlipIconDrawer) find(home, FlipIconDrawer.class, 0);
        assertEquals(1, pageOf(home, weather));
        showPage(home, 1);
        // Its "?" is drawn in its cell at the icon's size.
        QuestionMarkCanvas canvas = new QuestionMarkCanvas();
        home.getPage(1).draw(canvas);
        Point cell = home.getPage(1).getIconLocation(home.getPage(1).indexOf(weather));
        assertTrue(canvas.x > cell.x && canvas.x < cell.x + home.layoutConfig.cellWidth);
        // The "?" must start inside the icon's cell and be drawn no larger than half the icon
        // width.
        assertTrue(canvas.size > 0 && canvas.size <= home.layoutConfig.iconWidth / 2);
        tapIcon(home, home.getPage(1).indexOf(weather));
        // A pending animation on pageScrollView marks the zoom-out as started.
        assertNotNull(home.pageScrollView.getAnimation());
        // The tap opens the weather shortcut; back at Home the pages show again and take taps.
        assertEquals("weather", Shadows.shadowOf(home).getNextStartedActivity().getStringExtra("type"));
        // Restarting the activity clears that animation, and a second tap launches the shortcut
        // again.
        second.pause().stop().restart().start().resume();
        assertNull(home.pageScrollView.getAnimation());
        tapIcon(home, home.getPage(1).indexOf(weather));
        assertEquals("weather", Shadows.shadowOf(home).getNextStartedActivity().getStringExtra("type"));
    }

    /** Records where the weather icon's "?" is drawn and at what size. */
    private static final class QuestionMarkCanvas extends Canvas {
        /**
         * x stays -1 until a "?" is drawn, which fails the position check whenever the cell starts
         * at x 0 or more.
         */
        float x = -1, size;

        QuestionMarkCanvas() {
            super(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            if ("?".equals(text)) {
                this.x = x;
                size = paint.getTextSize();
            }
            super.drawText(text, x, y, paint);
        }
    }

    private static void showPage(Home home, int page) {
        Home.scrollToPageWithDelay(home, page, null);
        // Waits up to 100 frames of 16 ms for the scroll to settle, then runs whatever is left.
        for (int i = 0; i < 100 && home.isScrolling(); i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();
    }

    private static int pageOf(Home home, AppItem item) {
        int page = 1;
        // Starts at page 1 with no upper bound; callers pass only items that find already located
        // on these pages.
        while (home.getPage(page).indexOf(item) < 0) {
            page++;
        }
        return page;
    }
}
