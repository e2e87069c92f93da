/*
 * Opens Home's searcher, types text into it, and finds result rows by type and title before
 * clicking them. The tests check the intent each row starts, that PhoneDataProvider's contact,
 * message and song rows are listed, and that an upward pull closes the searcher. They also check
 * that locating an app scrolls to it, opens its folder or marks it in the dock. Row types appear
 * as plain ints: 3 for apps, 0 and 1 for the two web-search rows, and 2, 4 and 5 for contacts,
 * messages and music. type waits for results that match the typed text, then lays them out at 480
 * by 800 so that rowOf and getChildAt work on real rows.
 */
package com.weldator.iosapp.kulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** The searcher: typed text lists matching apps and the web rows; a row launches, locates or searches the web. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void installApps() {
        SampleApps.install();
    }

    private static void type(Home home, String text) {
        home.searchInput.setText(text);
        // Polls up to 100 times, each time advancing the main looper by 50 ms and sleeping 10 ms
        // of real time, until the results are visible for the normalized keyword; the results can
        // lag behind setText.
        for (int i = 0; i < 100 && !(home.searchResults.getVisibility() == View.VISIBLE
                && home.searchResults.getKeyWord().equals(Home.normalizeKeyword(text))); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(View.VISIBLE, home.searchResults.getVisibility());
        // An exact measure and layout makes the ListView create its row views, which choose and
        // the locate clicks then read with getChildAt.
        home.searchResults.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        home.searchResults.layout(0, 0, 480, 800);
    }

    /**
     * Returns the index of the first row with the given type and title, matching any title when
     * title is null, or -1 if there is none.
     */
    private static int rowOf(Home home, int type, String title) {
        for (int i = 0; i < home.searchResults.getCount(); i++) {
            SearchResult r = home.searchResults.getResult(i);
            if (r.type == type && (title == null || title.equals(r.title))) {
                return i;
            }
        }
        return -1;
    }

    private static Intent choose(Home home, int row) {
        home.searchResults.performItemClick(home.searchResults.getChildAt(row), row, row);
        ShadowLooper.idleMainLooper();
        // Null when the click started no activity.
        return Shadows.shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void typedTextListsMatchingAppsAndTheWebRows() {
        Home home = PackageChangeReceiverTest.start();
        home.searcherView.show();
        assertTrue(home.isSearcherShown());
        type(home, "Mai");
        // "Mai" must match Mail but not Chess.
        int mail = rowOf(home, 3, "Mail");
        assertTrue(mail >= 0);
        assertEquals(-1, rowOf(home, 3, "Chess"));
        Intent started = choose(home, mail);
        assertNotNull(started);
        assertEquals("com.example.mail.MailActivity", started.getComponent().getClassName());

        type(home, "Mai & co");
        // No app matches "Mai & co", so only the other row types remain.
        assertEquals(-1, rowOf(home, 3, null));
        started = choose(home, rowOf(home, 0, null));
        // The query is form-encoded: the space becomes + and & becomes %26.
        assertEquals("http://www.google.com/search?ie=UTF-8&q=Mai+%26+co", started.getDataString());
        started = choose(home, rowOf(home, 1, null));
        assertEquals("http://en.wikipedia.org/wiki/Special:Search?search=Mai+%26+co", started.getDataString());
    }

    @Test
    public void contactsMessagesAndMusicAreFoundAndOpened() {
        // The providers are registered before Home starts, with one class serving all three
        // authorities.
        Robolectric.setupContentProvider(PhoneDataProvider.class, "com.android.contacts");
        Robolectric.setupContentProvider(PhoneDataProvider.class, "sms");
        Robolectric.setupContentProvider(PhoneDataProvider.class, "media");
        Home home = PackageChangeReceiverTest.start();
        home.searcherView.show();
        // All three texts contain the typed word, so one search lists a contact row, a message row
        // and a song row.
        type(home, "anna");
        // The contact opens as a contacts URI ending in the provider's id, 7.
        assertEquals("content://com.android.contacts/contacts/7", choose(home, rowOf(home, 2, "Anna Berg")).getDataString());
        assertEquals("content://mms-sms/conversations/12", choose(home, rowOf(home, 4, "Dinner with Anna at eight")).getDataString());
        Intent music = choose(home, rowOf(home, 5, "Anna's song"));
        assertEquals("file:///sdcard/Music/anna.mp3", music.getDataString());
        assertEquals("audio/*", music.getType());
    }

    @Test
    public void pullingTheSearcherUpClosesIt() {
        Home home = PackageChangeReceiverTest.start();
        home.searcherView.show();
        ShadowLooper.idleMainLooper();
        View view = home.searcherView;
        float x = view.getWidth() / 2f;
        // The pull starts at 80% of the height and moves up 5% every 20 ms for ten steps; it lifts
        // 50% above the start, that is at 30% of the height.
        float y = view.getHeight() * 0.8f;
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, x, y - view.getHeight() * 0.05f * i, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 220, android.view.MotionEvent.ACTION_UP, x, y - view.getHeight() * 0.5f, 0));
        // This is checked without idling, so releasing the pull must close the searcher at once.
        assertFalse(home.isSearcherShown());
        assertEquals(View.GONE, home.searcherView.getVisibility());
    }

    @Test
    public void locatingAnAppInAFolderOpensTheFolderAndJigglesIt() {
        // Installed before start; the test then expects to find the calculator in a folder, which
        // the folder dock must jiggle.
        SampleApps.install("org.sample.calculator", "com.android.calculator2.Calculator", "Calculator");
        Home home = PackageChangeReceiverTest.start();
        home.searcherView.show();
        type(home, "Calculator");
        int row = rowOf(home, 3, "Calculator");
        AppItem item = (AppItem) home.searchResults.getResult(row).target;
        ((ViewGroup) home.searchResults.getChildAt(row)).getChildAt(1).performClick();
        // Advances the clock 16 ms and runs one task per step, for up to 300 steps, until a folder
        // dock exists and jiggles the item.
        for (int i = 0; i < 300 && (home.getFolderDock() == null || !jiggles(home.getFolderDock(), item)); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            ShadowLooper.shadowMainLooper().runOneTask();
        }
        assertTrue(jiggles(home.getFolderDock(), item));
        int folderAt = home.model.getFolderLocation(home.model.getItemPosition(item).id);
        // The folder's slot divided by maxIconsPerPage gives its page; slot 25 with 20 per page is
        // page 1.
        assertEquals(folderAt / home.layoutConfig.maxIconsPerPage, home.getCurrentPageIndex());
        // Waits, with a short real sleep in each step as well, until the folder has opened.
        for (int i = 0; i < 300 && !home.isFolderOpen(); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            ShadowLooper.shadowMainLooper().runOneTask();
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(home.isFolderOpen());
    }

    @Test
    public void locatingADockAppShowsTheDockAndMarksTheIcon() {
        Home home = PackageChangeReceiverTest.start();
        AppItem item = null;
        for (int i = 0; i < home.dockBar.getCount() && item == null; i++) {
            if (!(home.dockBar.getIcon(i) instanceof FolderItem)) {
                item = home.dockBar.getIcon(i);
            }
        }
        home.searcherView.show();
        type(home, item.getCachedTitle());
        int row = rowOf(home, 3, item.getCachedTitle());
        // Hidden first so that bringing it back can be seen as the effect of locating.
        home.dockBar.setVisibility(View.INVISIBLE);
        ((ViewGroup) home.searchResults.getChildAt(row)).getChildAt(1).performClick();
        // Without any idling, locating a dock icon must set a DockIconState on it and show the
        // dock.
        assertTrue(item.extraState instanceof DockIconState);
        assertEquals(View.VISIBLE, home.dockBar.getVisibility());
        // Lets the pending main-looper work run before the test ends.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    /**
     * Reads SpringBoardPage's private jiggleItems set by reflection; a missing field fails the
     * test with an AssertionError.
     */
    private static boolean jiggles(SpringBoardPage page, AppItem item) {
        try {
            java.lang.reflect.Field f = SpringBoardPage.class.getDeclaredField("jiggleItems");
            f.setAccessible(true);
            return ((java.util.Set) f.get(page)).contains(item);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void locatingAnAppScrollsToItsPageAndJigglesIt() {
        Home home = PackageChangeReceiverTest.start();
        int[] at = null;
        String title = null;
        for (String[] app : SampleApps.APPS) {
            at = PackageChangeReceiverTest.find(home, app[1]);
            // Picks the first sample app on a page after page 1, so locating it requires a scroll.
            if (at != null && at[0] > 1) {
                title = app[2];
                break;
            }
        }
        assertNotNull(at);
        AppItem item = home.getPage(at[0]).getIcon(at[1]);
        home.searcherView.show();
        type(home, title);
        int row = rowOf(home, 3, title);
        ViewGroup rowView = (ViewGroup) home.searchResults.getChildAt(row);
        rowView.getChildAt(1).performClick();
        assertFalse(home.isSearcherShown());
        assertEquals(View.GONE, home.searcherView.getVisibility());
        // Allows up to 100 steps of 16 ms for the scroll to land and the icon to start jiggling.
        for (int i = 0; i < 100 && !jiggles(home.getPage(at[0]), item); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            ShadowLooper.shadowMainLooper().runOneTask();
        }
        assertEquals(at[0], home.getCurrentPageIndex());
        assertTrue(jiggles(home.getPage(at[0]), item));
        // Drains every started activity; none of them may be the app itself, because locating must
        // not launch it.
        for (Intent started = Shadows.shadowOf(home).getNextStartedActivity(); started != null;
                started = Shadows.shadowOf(home).getNextStartedActivity()) {
            assertFalse(item.intent.getComponent().equals(started.getComponent()));
        }
    }
}
