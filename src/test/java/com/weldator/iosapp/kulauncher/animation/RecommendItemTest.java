/*
 * Runs a recommended shortcut end to end against a local RecommendServer. setUp publishes a 1 MiB
 * package and starts Home, and the recommendations later add a shortcut for it. The test taps that
 * shortcut to confirm a download, taps again to pause, taps again to resume, and after completion
 * taps once more to get the install intent. await polls the main looper for a Condition, and
 * shortcut looks the item up again on every call because it may not exist yet.
 */
package com.weldator.iosapp.kulauncher.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.weldator.iosapp.kulauncher.AppItem;
import com.weldator.iosapp.kulauncher.DownloadState;
import com.weldator.iosapp.kulauncher.Home;
import com.weldator.iosapp.kulauncher.IconRenderer;
import com.weldator.iosapp.kulauncher.SampleApps;
import com.weldator.iosapp.kulauncher.ThemeApplyTest;
import com.weldator.recommend.RecommendServer;
import com.weldator.recommend.download.util.AppEnvironment;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** A recommended shortcut on the home screen downloads its app (stand-in recommendation server on 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class RecommendItemTest {
    private static final String PKG = "com.x.game1";
    /**
     * 1024 * 1024 = 1,048,576 bytes, the length the finished APK must have.
     */
    private static final int SIZE = 1024 * 1024;
    private RecommendServer server;
    private Home home;

    @Before
    public void setUp() throws Exception {
        SampleApps.install();
        server = new RecommendServer();
        // The package is published before Home starts, so it is on offer when the launcher asks
        // for recommendations.
        server.publish(SIZE, PKG);
        home = Robolectric.buildActivity(Home.class).setup().get();
        ThemeApplyTest.idle(home);
        // the home screen reports its apps once loaded; the recommendations add a shortcut
    }

    @After
    public void tearDown() {
        // Stops the server after every test, whatever the outcome.
        server.stop();
    }

    public interface Condition {
        boolean holds();
    }

    /** Waits, running the main looper, until the condition holds (at most 10 s). */
    public static void await(Condition condition) throws InterruptedException {
        // 400 rounds of 25 ms sleep give the 10 s ceiling; the closing assertion fails when the
        // condition still does not hold.
        for (int i = 0; i < 400 && !condition.holds(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.holds());
    }

    private RecommendItem shortcut() {
        AppItem item = ThemeApplyTest.find(home, PKG);
        // Gives null while no item for PKG exists or while the item found is a plain AppItem.
        return item instanceof RecommendItem ? (RecommendItem) item : null;
    }

    private void tap(RecommendItem item) {
        // Launching through folderController is the path a tap on the icon takes; the idle lets
        // any dialog or state change it posts appear.
        home.folderController.launchItem(item, 0, false);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aShortcutDownloadsWithPauseAndResumeAndOffersTheApk() throws Exception {
        await(new Condition() { public boolean holds() { return shortcut() != null; } });
        final RecommendItem item = shortcut();
        assertEquals("Appgame1", item.getCachedTitle());
        // The icon loads in a background task, so the test waits for it before reading bitmap.
        IconRenderer.awaitIconTask(item);
        assertNotNull(item.bitmap);

        // a slow download, so that it can be paused on the way
        server.server.chunkDelayMillis = 10;
        tap(item);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Appgame1", Shadows.shadowOf(ask).getTitle());
        // Confirming the dialog starts the download.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for a percentage strictly between 0 and 100, which the 10 ms chunk delay makes
        // likely to catch.
        await(new Condition() { public boolean holds() { return item.percentage > 0 && item.percentage < 100; } });
        assertEquals(DownloadState.DOWNLOADING, item.downloadState);
        // the shortcut draws its progress ring over the icon
        item.drawIcon(home.layoutConfig, home.iconSource, new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)),
                0, 0, null, null, 0, false);

        // A tap while downloading pauses the download.
        tap(item);
        await(new Condition() { public boolean holds() { return item.downloadState == DownloadState.PAUSED; } });
        // With the delay removed, the resumed download finishes quickly.
        server.server.chunkDelayMillis = 0;
        tap(item);
        await(new Condition() { public boolean holds() { return item.percentage == 100; } });
        File apk = new File(AppEnvironment.getDownloadDir(home), PKG + ".apk");
        // After pause and resume, the file must hold all 1,048,576 bytes.
        assertEquals(SIZE, apk.length());
        // The shortcut's intent carries recommendstate 2 once the download is complete.
        assertEquals(2, item.intent.getIntExtra("recommendstate", 0));

        // A tap on a finished shortcut starts an install intent carrying the APK's MIME type and
        // the downloaded file's path.
        tap(item);
        Intent install = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
    }
}
