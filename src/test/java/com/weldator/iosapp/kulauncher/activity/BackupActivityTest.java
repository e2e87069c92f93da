/*
 * Drives the backup screen through Robolectric. Each test clicks a settings row, confirms the
 * dialog that row opens, and then waits for a file under the backup folder on external storage to
 * appear or vanish before checking the result. The helper backup maps a relative path into that
 * folder, and confirm does the click, the confirmation and the polling, so every test mounts
 * external storage before either is used. The tests cover a backup-and-restore round trip, a
 * backup whose database copy cannot be written, and a reset to the default layout.
 */
package com.weldator.iosapp.kulauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.weldator.iosapp.kulauncher.Application;
import com.weldator.iosapp.kulauncher.Home;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.SampleApps;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackupActivityTest
{
    private static File backup(String path)
    {
        // The path resolves against the external storage directory Robolectric reports, so the
        // activity and the assertions agree only while storage is mounted; for example,
        // backup("shared_prefs") names the preferences folder inside the backup tree.
        return new File(Environment.getExternalStorageDirectory(), "weldator_ioslauncher/" + path);
    }

    /**
     * The row's click must open a dialog that carries the shared OK button, because only the
     * latest shown dialog is taken. The exists flag says whether to wait for waitFor to appear
     * (true) or to disappear (false).
     */
    private static void confirm(BackupActivity activity, int row, File waitFor, boolean exists)
    {
        activity.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.desk_setting_dialog_ok).performClick();
        // Polls for at most 50 rounds, each advancing the main looper by 100 ms of scheduler time
        // and sleeping 50 ms of real time, so background work gets about 2.5 s of wall clock; if
        // the file never reaches the wanted state the loop just ends and the caller's assertions
        // decide.
        for (int i = 0; i < 50 && waitFor.exists() != exists; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            try { Thread.sleep(50); } catch (InterruptedException e) { }
        }
        // The file can show up before the worker has finished writing or posted its result, so a
        // last pause and a full idle let the completion toast or state land before any assertion
        // runs.
        try { Thread.sleep(200); } catch (InterruptedException e) { }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void backupCopiesDatabaseAndPreferencesAndRestoreBringsThemBack()
    {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        File db = home.getDatabasePath(Application.DATABASE_NAME);
        // Opening and closing the database makes sure its file exists on disk, so the backup has
        // something to copy.
        SQLiteDatabase.openOrCreateDatabase(db, null).close();
        // commit writes synchronously, so the shared_prefs folder already holds a file when the
        // backup starts.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("conf_page_anim", "3").commit();
        BackupActivity activity = Robolectric.buildActivity(BackupActivity.class).setup().get();

        confirm(activity, R.id.layout_backup_now, backup("databases/" + db.getName()), true);
        assertTrue(backup("databases/" + db.getName()).isFile());
        assertTrue(backup("shared_prefs").list().length > 0);

        // Deleting the live database and then waiting for it to come back shows that the restore
        // copied it out of the backup folder.
        assertTrue(db.delete());
        confirm(activity, R.id.layout_restore, db, true);
        assertTrue(db.isFile());
    }

    @Test
    public void aBackupThatTheFullStorageCutsShortIsReportedAsFailed() throws Exception
    {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        File db = home.getDatabasePath(Application.DATABASE_NAME);
        SQLiteDatabase.openOrCreateDatabase(db, null).close();
        // The databases folder has to exist before a link can be created inside it.
        backup("databases").mkdirs();
        // Writing the database's copy meets a full storage.
        Files.createSymbolicLink(backup("databases/" + db.getName()).toPath(), Paths.get("/dev/full"));
        BackupActivity activity = Robolectric.buildActivity(BackupActivity.class).setup().get();

        // backup("none") never appears, so confirm runs out its whole polling time, which gives
        // the failing copy time to raise its error toast.
        confirm(activity, R.id.layout_backup_now, backup("none"), true);
        assertEquals(home.getString(R.string.backup_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetReturnsTheLauncherToTheDefaultLayout()
    {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SampleApps.install();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Runs at least 10 rounds and then until appLoader is cleared, with at most 200 rounds;
        // the lower bound keeps a not-yet-started loader's null from being read as finished.
        for (int i = 0; i < 200 && (i < 10 || home.appLoader != null); i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
        // The app count before the reset is the figure the rebuilt layout must match.
        int apps = home.model.getAppCount();
        home.model.setAppTitle(SampleApps.APPS[0][0], SampleApps.APPS[0][1], "Renamed");
        BackupActivity activity = Robolectric.buildActivity(BackupActivity.class).setup().get();
        // Fresh test storage holds no backup, so the status shows the empty-state text.
        assertEquals("No backup yet", activity.getBackupStatus());

        // Waits for default.db to vanish rather than appear, because the reset is observed through
        // the launcher using up that marker.
        confirm(activity, R.id.layout_reset, backup("default.db"), false);
        for (int i = 0; i < 200 && (i < 10 || home.appLoader != null); i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
        // The default marker was used up by the launcher's fresh start on an emptied database.
        assertFalse(backup("default.db").exists());
        // After the reset the model has the same number of apps, and the custom title set before
        // is gone.
        assertEquals(apps, home.model.getAppCount());
        assertFalse("Renamed".equals(home.model.getAppTitle(SampleApps.APPS[0][0], SampleApps.APPS[0][1])));
    }
}
