/*
 * Drives the folder-management, app-management and item-edit activities, and Home's memory
 * trimming, against a Home that startHome sets up with the sample apps installed. Folder
 * management leads into app management in two ways: through the intent's mode extra, and through
 * the folder it leaves in the Application's managedFolder field. The app list then mirrors that
 * folder's contents. Item edit is opened for the notes sample app in either rename or action form,
 * and its rename is read back through Home's model.
 */
package com.weldator.iosapp.kulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Item edit, folder and app management, and the memory release, on a started Home. */
@RunWith(RobolectricTestRunner.class)
public class ManagementActivitiesTest {
    /**
     * Kept in a field so the low-memory test can pause and resume this same Home.
     */
    private ActivityController<Home> controller;
    private Home home;

    @Before
    public void startHome() throws InterruptedException {
        // The sample apps and the calculator are installed before Home is built, so they are
        // present while it sets up; the folder test needs a folder on the pages, which
        // assertNotNull(folder) checks.
        SampleApps.install();
        SampleApps.install("org.sample.calculator", "com.android.calculator2.Calculator", "Calculator");
        controller = Robolectric.buildActivity(Home.class).setup();
        home = controller.get();
        // Idles Home through ThemeApplyTest's helper before any test reads its pages.
        ThemeApplyTest.idle(home);
    }

    /**
     * Scans pages 1 through getLastPageIndex in order and returns the first folder icon, or null
     * when no page holds one; null slots fail the instanceof test and are skipped.
     */
    private FolderItem firstFolder() {
        for (int p = 1; p <= home.getLastPageIndex(); p++) {
            for (Object item : home.getPage(p).getIcons()) {
                if (item instanceof FolderItem) {
                    return (FolderItem) item;
                }
            }
        }
        return null;
    }

    @Test
    public void folderManagementListsFoldersAndOpensAppManagementInItsMode() {
        FolderItem folder = firstFolder();
        assertNotNull(folder);
        ActivityFolderManagement manage = Robolectric.buildActivity(ActivityFolderManagement.class).setup().get();
        ListView list = (ListView) manage.findViewById(R.id.folder_list);
        // The adapter must hold this very folder, because its adapter position is used below to
        // work out its list row.
        assertTrue(manage.folderAdapter.getPosition(folder) >= 0);

        // Row 0 ahead of the folders: a new folder, mode 2.
        list.performItemClick(null, 0, 0);
        Intent next = Shadows.shadowOf(manage).getNextStartedActivity();
        assertEquals(ActivityAppManagement.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("mode", 0));

        // Row 0 is the new-folder row, so the folder at adapter position k sits at list row k + 1;
        // position 0 is clicked as row 1.
        list.performItemClick(null, 1 + manage.folderAdapter.getPosition(folder), 0);
        next = Shadows.shadowOf(manage).getNextStartedActivity();
        assertEquals(3, next.getIntExtra("mode", 0));
        // App management gets the folder through the Application's managedFolder rather than the
        // intent, so it must be the same instance.
        assertSame(folder, ((Application) manage.getApplication()).managedFolder);

        // Mode 3 lists the apps by title with the folder's apps picked.
        ActivityAppManagement apps = Robolectric.buildActivity(ActivityAppManagement.class, next).setup().get();
        ListView appList = (ListView) apps.findViewById(R.id.app_list);
        // Each cached title must compare no greater than the next one, i.e. the list is sorted
        // ascending by title.
        for (int i = 1; i < apps.apps.size(); i++) {
            assertTrue(((AppItem) apps.apps.get(i - 1)).getCachedTitle()
                    .compareTo(((AppItem) apps.apps.get(i)).getCachedTitle()) <= 0);
        }
        // The checked state of row i must equal app i's membership in the folder, so list rows and
        // apps line up one to one.
        for (int i = 0; i < apps.apps.size(); i++) {
            assertEquals(folder.containsItem((AppItem) apps.apps.get(i)), appList.isItemChecked(i));
        }
        // Without at least one checked row, a folder with no apps would let the loop above pass
        // trivially.
        assertTrue(appList.getCheckedItemCount() > 0);
    }

    /**
     * Opens ItemEditActivity for the notes sample app; rename true shows a text-entry dialog, and
     * false shows an action list in which the tests below use item 1 as uninstall.
     */
    private ItemEditActivity edit(boolean rename) {
        Intent intent = new Intent(home, ItemEditActivity.class).putExtra("package", "com.example.notes")
                .putExtra("class", "com.example.notes.NotesActivity").putExtra("rename", rename);
        return Robolectric.buildActivity(ItemEditActivity.class, intent).setup().get();
    }

    @Test
    public void renameStoresTheNewTitle() {
        ItemEditActivity activity = edit(true);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText input = (EditText) Shadows.shadowOf(dialog).getView();
        // Leading and trailing spaces must be trimmed, so "  My notes " is stored as "My notes".
        input.setText("  My notes ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("My notes", activity.item.title);
        // The activity finishes with result code 1, and the new title must also be visible through
        // Home's model.
        assertEquals(1, Shadows.shadowOf(activity).getResultCode());
        assertEquals("My notes", home.model.getAppTitle("com.example.notes", "com.example.notes.NotesActivity"));
    }

    @Test
    public void uninstallActionStartsTheSystemUninstall() {
        ItemEditActivity activity = edit(false);
        // Item 1 of the action dialog is the uninstall action.
        Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, next.getAction());
        // The package travels as a package: URI on the delete intent.
        assertEquals("package:com.example.notes", next.getDataString());
    }

    @Test
    public void lowMemoryResetsTheSearchPanelAndAReleaseWhilePausedKeepsTheBackgroundOnReturn() {
        home.searchInput.setText("notes");
        // A running-low trim must hide the search layout and empty the typed text.
        home.onTrimMemory(android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, home.searchLayout.getVisibility());
        assertEquals("", home.searchInput.editText.getText().toString());

        // The order matters here: the UI_HIDDEN trim arrives while Home is paused and drops the
        // background drawable, and resume must bring it back.
        controller.pause();
        home.onTrimMemory(android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        ShadowLooper.idleMainLooper();
        assertEquals(null, home.backgroundView.getBackground());
        controller.resume();
        assertNotNull(home.backgroundView.getBackground());
    }
}
