/*
 * Runs Home twice in one sandbox: the first run loads the sample apps, renames one and copies its
 * database directory to external storage; the database is then deleted so the second run starts
 * empty with the import dialog open, and OK there must restore the app count and the rename. The
 * helpers pump the main looper between real sleeps so work on other threads can post back.
 */
package com.weldator.iosapp.kulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.weldator.iosapp.kulauncher.utilities.DatabaseTransferTask;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** On a first start with a backup on external storage, FirstLayoutListener offers the import; its OK brings the backed-up layout back. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartImportTest
{
    private static void idle(int steps)
    {
        for (int i = 0; i < steps; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // Each step runs 50 ms of looper time then sleeps 20 ms of real time; an interrupt
            // only cuts that sleep short.
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
    }

    private static void idleUntilLoaded(Home home)
    {
        // Runs at least 10 steps even if loading looks done, then until appLoader is cleared and a
        // page exists, giving up after 200 steps.
        for (int i = 0; i < 200 && (i < 10 || home.appLoader != null || home.getPageCount() == 0); i++)
            idle(1);
    }

    @Test
    public void aBackupIsOfferedOnTheFirstStartAndImported()
    {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SampleApps.install();
        ActivityController<Home> first = Robolectric.buildActivity(Home.class).setup();
        Home home = first.get();
        idleUntilLoaded(home);
        int apps = home.model.getAppCount();
        home.model.setAppTitle(SampleApps.APPS[0][0], SampleApps.APPS[0][1], "Renamed");
        // Five steps give the rename time to be stored before the database is closed and copied.
        idle(5);
        home.model.database.close();
        File backup = new File(Environment.getExternalStorageDirectory(), "weldator_ioslauncher/databases");
        backup.mkdirs();
        DatabaseTransferTask.copyDirectory(home.getDatabasePath(Application.DATABASE_NAME).getParentFile(), backup);
        first.pause().stop().destroy();
        // Without its database the next start counts as a first start, and the copy on external
        // storage is what it should offer.
        RuntimeEnvironment.getApplication().deleteDatabase(Application.DATABASE_NAME);

        home = Robolectric.buildActivity(Home.class).setup().get();
        idle(10);
        assertTrue(home.importDialog.isShowing());
        assertEquals(0, home.model.getAppCount());
        home.importDialog.findViewById(R.id.desk_setting_dialog_ok).performClick();
        idleUntilLoaded(home);
        assertFalse(home.importDialog != null && home.importDialog.isShowing());
        assertEquals(apps, home.model.getAppCount());
        assertEquals("Renamed", home.model.getAppTitle(SampleApps.APPS[0][0], SampleApps.APPS[0][1]));
        assertTrue(home.getPageCount() > 0);
    }
}
