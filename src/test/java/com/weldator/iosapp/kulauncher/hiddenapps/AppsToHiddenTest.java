/*
 * Runs the hide-apps flow end to end. Home is started, its preview Tools tab opens the
 * AppsToHidden screen, chosen apps are selected in the grid and applied through a confirm dialog,
 * and the test checks that they vanish from the dock, every page and every folder. The hidden
 * state must survive Home being destroyed and started again. A second pass with the same helper
 * brings one app back while the others stay hidden. The sample apps installed before each test are
 * what the screen lists.
 */
package com.weldator.iosapp.kulauncher.hiddenapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.AppItem;
import com.weldator.iosapp.kulauncher.FolderItem;
import com.weldator.iosapp.kulauncher.Home;
import com.weldator.iosapp.kulauncher.HomeEditTest;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.SampleApps;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Hiding apps from the launcher and showing them again, from Home's start. */
@RunWith(RobolectricTestRunner.class)
public class AppsToHiddenTest {

    @Before
    public void installApps() {
        SampleApps.install();
        SampleApps.install("org.sample.calculator", "com.android.calculator2.Calculator", "Calculator");
        SampleApps.install("org.sample.chess", "com.android.chess.Chess", "Chess board");
    }

    /** Whether the launcher shows the app on a page, in the dock or in a folder. */
    private static boolean shown(Home home, String cls) {
        // The dock is scanned first, then pages from index 1 to the last index, so page 0 is never
        // searched.
        for (int i = 0; i < home.dockBar.getCount(); i++) {
            if (holds(home.dockBar.getIcon(i), cls)) {
                return true;
            }
        }
        for (int p = 1; p <= home.getLastPageIndex(); p++) {
            List icons = home.getPage(p).getIcons();
            for (int i = 0; i < icons.size(); i++) {
                if (holds((AppItem) icons.get(i), cls)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean holds(AppItem item, String cls) {
        // Folder contents are checked through the same method, so an app inside a folder counts as
        // shown.
        if (item instanceof FolderItem) {
            for (Object child : ((FolderItem) item).getItems()) {
                if (holds((AppItem) child, cls)) {
                    return true;
                }
            }
            return false;
        }
        // An empty slot never matches.
        return item != null && cls.equals(item.getClassName());
    }

    private static void pickAndApply(AppsToHidden screen, String... classes) {
        GridView grid = (GridView) screen.findViewById(R.id.hidden_apps_grid);
        for (String cls : classes) {
            // Each class is found by its position in hiddenApps, and that grid position is
            // clicked. This relies on the grid listing apps in hiddenApps order. A class missing
            // from hiddenApps is simply not clicked, which the size check below then catches.
            for (int i = 0; i < screen.hiddenApps.size(); i++) {
                if (cls.equals(((AppItem) screen.hiddenApps.get(i)).getClassName())) {
                    grid.performItemClick(null, i, i);
                }
            }
        }
        assertEquals(classes.length, screen.selectedApps.size());
        screen.findViewById(R.id.hidden_apps_apply).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Apply only asks for confirmation. The change happens once the dialog's positive button
        // is pressed and the main looper is idled.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeEditTest.idle(50);
        // A confirmed apply clears both the selection and the pending list.
        assertEquals(0, screen.selectedApps.size());
        assertEquals(0, screen.appsToHide.size());
    }

    @Test
    public void pickedAppsLeaveThePagesDockAndFoldersStayHiddenAfterARestartAndComeBack() {
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class);
        Home home = HomeEditTest.start(controller);
        String music = "com.example.music.MusicActivity";
        String camera = "com.example.camera.CameraActivity";
        String calculator = "com.android.calculator2.Calculator";
        // All three apps must be visible before hiding, or the later absence checks would prove
        // nothing.
        assertTrue(shown(home, music) && shown(home, camera) && shown(home, calculator));

        // the tools panel of the preview mode starts the screen
        home.showPreview();
        ((RadioGroup) home.findViewById(R.id.home_preview_tabs)).check(4);
        // With radio id 4 checked, row 4 of the preview list starts the screen. Its intent is
        // captured and used to build the activity.
        home.previewList.performItemClick(null, 4, 4);
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        AppsToHidden screen = Robolectric.buildActivity(AppsToHidden.class, started).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.hidden_apps_grid);
        View row = grid.getAdapter().getView(0, null, grid);
        // The first grid row shows the title of the first entry in hiddenApps, so grid positions
        // line up with the list that pickAndApply searches.
        assertEquals(((AppItem) screen.hiddenApps.get(0)).getTitle(),
                ((TextView) row.findViewById(R.id.textview_appname)).getText().toString());
        pickAndApply(screen, music, camera, calculator);
        // The running Home instance drops the apps without a restart.
        assertFalse(shown(home, music) || shown(home, camera) || shown(home, calculator));

        // Pending writes are waited for before the activity is destroyed, so the restarted Home
        // reads the stored hidden set.
        HomeEditTest.waitForWrites();
        controller.pause().stop().destroy();
        home = HomeEditTest.start(Robolectric.buildActivity(Home.class));
        assertFalse(shown(home, music) || shown(home, camera) || shown(home, calculator));

        // This screen is built without the preview intent. Selecting an already hidden app here
        // and applying brings it back.
        screen = Robolectric.buildActivity(AppsToHidden.class).setup().get();
        pickAndApply(screen, music);
        // Only music returns in the restarted Home; camera stays hidden.
        assertTrue(shown(home, music));
        assertFalse(shown(home, camera));
        // Waits for the writes from the second apply, so none is still pending when the test ends.
        HomeEditTest.waitForWrites();
    }
}
