/*
 * Checks Home's one-word line against a local file server. Before each test a sample app is
 * installed, a text file is served and the shared Home.oneWord is cleared; the server is stopped
 * afterwards. The test points the stored URL setting at the served file, triggers a fetch with a
 * user-present broadcast and waits for the text to appear. It then checks that the text scrolls,
 * and that after five seconds the line is hidden and the shared text is reset.
 */
package com.weldator.iosapp.kulauncher.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.weldator.iosapp.kulauncher.Home;
import com.weldator.iosapp.kulauncher.SampleApps;
import com.weldator.stub.FolderServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The one-word line: fetched from the one-word server (the stand-in on 127.0.0.1), scrolled, then hidden. */
@RunWith(RobolectricTestRunner.class)
public class OneWordTest {
    private FolderServer server;

    @Before
    public void serveTheText() throws Exception {
        SampleApps.install();
        File folder = Files.createTempDirectory("oneword").toFile();
        FileOutputStream out = new FileOutputStream(new File(folder, "oneword.txt"));
        out.write("A journey of a thousand miles begins with a single step".getBytes("UTF-8"));
        out.close();
        server = new FolderServer(folder);
        // Home.oneWord is static, so clearing it keeps text from an earlier test out of this one.
        Home.oneWord = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theDaysTextIsFetchedScrolledAndThenHidden() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        PreferenceManager.getDefaultSharedPreferences(home).edit()
                .putString("conf_oneword_url", server.url("oneword.txt")).commit();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        home.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // The fetch result shows up only while real time passes, so each round idles the looper 10
        // ms and sleeps 20 ms. The loop gives up after 100 rounds, roughly three seconds.
        for (int i = 0; i < 100 && home.oneWordView.getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, home.oneWordView.getVisibility());
        assertEquals("A journey of a thousand miles begins with a single step", home.oneWordView.getText().toString());

        int start = home.oneWordView.getScrollX();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        // Twenty milliseconds of looper time is enough for the scroll position to move forward.
        assertTrue(home.oneWordView.getScrollX() > start);

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.GONE, home.oneWordView.getVisibility());
        assertNull(Home.oneWord);
    }
}
