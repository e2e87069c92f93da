/*
 * Publishes a recommended package on a RecommendServer before Home starts, then waits for Home to
 * place that package's RecommendItem shortcut. It then removes the shortcut through the folder
 * controller's remove dialog. Removal takes the icon off the pages but keeps the shortcut in the
 * model with a changed recommendstate extra, and it broadcasts a delete status for the package.
 * The server is stopped after each test.
 */
package com.weldator.iosapp.kulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.weldator.iosapp.kulauncher.animation.RecommendItem;
import com.weldator.iosapp.kulauncher.animation.RecommendItemTest;
import com.weldator.iosapp.kulauncher.animation.RecommendItemTest.Condition;
import com.weldator.recommend.RecommendServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Removing a recommended shortcut from the home screen (stand-in recommendation server on 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class RemoveRecommendTest {
    private static final String PKG = "com.x.game1";
    /**
     * 1024 * 1024 bytes, the size published for the package.
     */
    private static final int SIZE = 1024 * 1024;
    private RecommendServer server;
    private Home home;

    @Before
    public void setUp() throws Exception {
        SampleApps.install();
        server = new RecommendServer();
        // Published before Home is built, so it is already there when Home is loaded.
        server.publish(SIZE, PKG);
        home = Robolectric.buildActivity(Home.class).setup().get();
        ThemeApplyTest.idle(home);
        // the home screen reports its apps once loaded; the recommendations add a shortcut
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RecommendItem shortcut() {
        AppItem item = ThemeApplyTest.find(home, PKG);
        // Null until the recommendation has arrived, and also when the item found for the package
        // is not a RecommendItem.
        return item instanceof RecommendItem ? (RecommendItem) item : null;
    }

    @Test
    public void removingAShortcutDeletesItAndTellsTheDownloadService() throws Exception {
        // The shortcut arrives asynchronously, so the test polls until it is present.
        RecommendItemTest.await(new Condition() { public boolean holds() { return shortcut() != null; } });
        RecommendItem item = shortcut();
        // the page draws the idle shortcut with its recommendation mask
        int p = 1;
        while (home.getPage(p).indexOf(item) < 0) {
            p++;
        }
        // A page-wide bitmap 1920 pixels high is only there to run the page's draw, after which
        // the icon source must hold a recommendMask.
        home.getPage(p).draw(new Canvas(Bitmap.createBitmap(home.layoutConfig.pageWidth, 1920, Bitmap.Config.ARGB_8888)));
        assertNotNull(home.iconSource.recommendMask);
        home.folderController.showRemoveDialog(item);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(ThemeApplyTest.find(home, PKG));
        // The model still finds the shortcut by its id, with recommendstate set to 4.
        assertEquals(4, home.model.findShortcut(item.id).intent.getIntExtra("recommendstate", 0));
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast the application sent must be the delete status that names the
        // package.
        Intent delete = sent.get(sent.size() - 1);
        assertEquals("com.weldator.ioslauncher.ACTION_STATUS_DELETE", delete.getAction());
        assertEquals(PKG, delete.getStringExtra("packagename"));
    }
}
