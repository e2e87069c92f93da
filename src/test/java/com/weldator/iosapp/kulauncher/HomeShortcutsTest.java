package com.weldator.iosapp.kulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.weldator.iosapp.kulauncher.animation.CleanMemoryItem;
import com.weldator.iosapp.kulauncher.animation.FlipIconDrawer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Home's own shortcuts (clean memory, weather), their saved cells, and the counters of the dynamic phone and messaging icons. */
@RunWith(RobolectricTestRunner.class)
public class HomeShortcutsTest {

    /** Stands in for the call log ("call_log/calls") and the SMS inbox ("sms/inbox"): a few rows in SQLite tables named by the path. */
    public static class PhoneLogProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table calls (_id integer primary key, type int, new int)");
            // Two new missed calls, one missed call already seen, one new incoming call.
            db.execSQL("insert into calls (type, new) values (3, 1), (3, 1), (3, 0), (1, 1)");
            db.execSQL("create table inbox (_id integer primary key, read int)");
            db.execSQL("insert into inbox (read) values (0), (1)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, sort);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void installApps() {
        SampleApps.install();
    }

    private static int count(Home home, Class<?> type) {
        int n = 0;
        for (int p = 1; p <= home.getLastPageIndex(); p++) {
            for (Object item : home.getPage(p).getIcons()) {
                if (type.isInstance(item)) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void theFirstStartPlacesTheCleanMemoryAndWeatherItemsOnce() {
        ActivityController<Home> first = Robolectric.buildActivity(Home.class);
        Home home = DynamicIconsTest.start(first);
        assertEquals(1, count(home, CleanMemoryItem.class));
        assertEquals(1, count(home, FlipIconDrawer.class));
        first.pause().stop().destroy();
        home = DynamicIconsTest.start(Robolectric.buildActivity(Home.class));
        assertEquals(1, count(home, CleanMemoryItem.class));
        assertEquals(1, count(home, FlipIconDrawer.class));
    }

    @Test
    public void aFirstLayoutKeepsTheSavedCellOfAStoredShortcut() throws Exception {
        ActivityController<Home> first = Robolectric.buildActivity(Home.class);
        final Home home = DynamicIconsTest.start(first);
        final AppItem weather = DynamicIconsTest.find(home, FlipIconDrawer.class, 0);
        final int cell = 2 * home.layoutConfig.maxIconsPerPage - 1;
        // The apps and folders are gone, the weather shortcut keeps a cell: the next start lays the apps out anew.
        home.model.executor.submit(new Runnable() {
            public void run() {
                home.model.database.delete("applications", null, null);
                home.model.database.delete("folders", null, null);
                ContentValues values = new ContentValues();
                values.put("location", cell);
                home.model.database.update("shortcuts", values, "id = ?", new String[] {String.valueOf(((ActionItem) weather).id)});
            }
        }).get();
        first.pause().stop().destroy();
        Home again = DynamicIconsTest.start(Robolectric.buildActivity(Home.class));
        assertTrue(again.firstLaunch);
        // Laid out anew it would follow the apps on page 2.
        assertTrue(again.getPage(1).indexOf(DynamicIconsTest.find(again, FlipIconDrawer.class, 0)) >= 0);
    }

    @Test
    public void newMissedCallsAndUnreadMessagesAreCountedForTheDynamicIcons() {
        Home home = DynamicIconsTest.start(Robolectric.buildActivity(Home.class));
        assertEquals(-1, home.readFirstValue());
        Robolectric.setupContentProvider(PhoneLogProvider.class, "call_log");
        Robolectric.setupContentProvider(PhoneLogProvider.class, "sms");
        home.status.firstValueWatchers = 1;
        home.status.secondValueWatchers = 1;
        home.scheduleStatusCheck();
        ShadowLooper.idleMainLooper();
        assertEquals(2, home.status.firstValue);
        assertEquals(1, home.status.secondValue);
    }
}
