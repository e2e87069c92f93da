/*
 * Changes Robolectric's package manager, sends the matching package broadcast to a running Home,
 * and checks the results. It looks at where icons land, how titles update, when pages and cached
 * icon files go away, and whether a restart reproduces the layout. The static helpers are shared
 * with other test classes: start sets up and idles a Home, find locates a loose app icon by page
 * and slot, and layout flattens the dock and pages into titles. send always idles the main looper
 * after broadcasting, so the receiver's work has run before the next assertion.
 */
package com.weldator.iosapp.kulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Installing, updating and removing an app while the launcher runs. */
@RunWith(RobolectricTestRunner.class)
public class PackageChangeReceiverTest {

    static final String PKG = "com.example.weather";
    static final String CLS = "com.example.weather.WeatherActivity";

    @Before
    public void installApps() {
        SampleApps.install();
    }

    static Home start() {
        return start(Robolectric.buildActivity(Home.class));
    }

    /**
     * Takes a controller so the caller can keep it and later pause, stop and destroy this same
     * Home.
     */
    static Home start(ActivityController<Home> controller) {
        Home home = controller.setup().get();
        ThemeApplyTest.idle(home);
        return home;
    }

    /**
     * Returns {page, slot} for the first loose icon whose class matches, scanning pages 1 to
     * getLastPageIndex; null slots and folders are skipped, so an app inside a folder yields null.
     */
    static int[] find(Home home, String cls) {
        for (int p = 1; p <= home.getLastPageIndex(); p++) {
            SpringBoardPage page = home.getPage(p);
            for (int i = 0; i < page.getCount(); i++) {
                AppItem item = page.getIcon(i);
                if (item != null && !(item instanceof FolderItem) && cls.equals(item.getClassName())) {
                    return new int[] {p, i};
                }
            }
        }
        return null;
    }

    private static void send(Home home, String action, String pkg) {
        // The package name is wrapped as a package: URI, the data form these package actions
        // carry.
        home.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void anInstalledAppIsAddedUpdatedAndRemoved() {
        Home home = start();
        // The first free cell: the first page with an empty slot or room left.
        int firstPage = 1;
        // Skips every page that has no null slot and is also full; the first page with a hole or
        // fewer than maxIconsPerPage icons should take the new app.
        while (home.getPage(firstPage).getIndexNull() < 0 && home.getPage(firstPage).getCount() >= home.layoutConfig.maxIconsPerPage) {
            firstPage++;
        }
        // The expected slot is the hole if there is one, otherwise the next appended slot; a page
        // of 5 icons with no hole gives slot 5.
        int expected = home.getPage(firstPage).getIndexNull() >= 0 ? home.getPage(firstPage).getIndexNull() : home.getPage(firstPage).getCount();

        SampleApps.install(PKG, CLS, "Weather");
        send(home, Intent.ACTION_PACKAGE_ADDED, PKG);
        int[] at = find(home, CLS);
        assertNotNull(at);
        assertEquals(firstPage, at[0]);
        assertEquals(expected, at[1]);
        assertEquals("Weather", home.getPage(at[0]).getIcon(at[1]).title.toString());

        // Reinstalling the same component with a new label and sending REPLACED must update the
        // title in the same cell.
        SampleApps.install(PKG, CLS, "Weather 2");
        send(home, Intent.ACTION_PACKAGE_REPLACED, PKG);
        assertEquals("Weather 2", home.getPage(at[0]).getIcon(at[1]).title.toString());

        // The package leaves the package manager before the broadcasts are sent, so Home finds it
        // gone when it handles them.
        Shadows.shadowOf(home.getPackageManager()).removePackage(PKG);
        send(home, Intent.ACTION_PACKAGE_REMOVED, PKG);
        send(home, Intent.ACTION_PACKAGE_FULLY_REMOVED, PKG);
        assertNull(find(home, CLS));
    }

    /** The dock, then each page, as shown: titles, with "-" for a free slot. */
    static List<String> layout(Home home) {
        // The dock comes first, then a "|" opens each page, so a shift of icons across a page
        // boundary also changes the list.
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < home.dockBar.getCount(); i++) {
            shown.add(String.valueOf(home.dockBar.getIcon(i).getCachedTitle()));
        }
        for (int p = 1; p <= home.getLastPageIndex(); p++) {
            shown.add("|");
            for (Object item : home.getPage(p).getIcons()) {
                // Folders are cast to AppItem as well, so they appear by their cached title.
                shown.add(item == null ? "-" : String.valueOf(((AppItem) item).getCachedTitle()));
            }
        }
        return shown;
    }

    private static void add(Home home, String pkg, String label) {
        // The activity class is always the package name followed by ".Main".
        SampleApps.install(pkg, pkg + ".Main", label);
        send(home, Intent.ACTION_PACKAGE_ADDED, pkg);
    }

    @Test
    public void afterRemovalsAndInstallsARestartShowsTheLayoutShownBeforeIt() {
        // Kept so this Home can be destroyed before a second Home starts from the stored state.
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class);
        Home home = start(controller);
        add(home, PKG, "Weather");
        add(home, "com.example.clock", "Clock");
        // The first dock icon's app is removed here and reinstalled later, to check that it
        // returns to the dock.
        AppItem docked = home.dockBar.getIcon(0);
        for (AppItem app : new AppItem[] {ThemeApplyTest.find(home, PKG), docked}) {
            // its launcher activity goes first, so that Robolectric's package manager keeps no filter of it
            Shadows.shadowOf(home.getPackageManager()).removeActivity(app.intent.getComponent());
            Shadows.shadowOf(home.getPackageManager()).removePackage(app.getPackageName());
            send(home, Intent.ACTION_PACKAGE_REMOVED, app.getPackageName());
        }
        // a new app takes the next free cell; the dock's app comes back to its stored cell
        add(home, "com.example.radio", "Radio");
        // The docked app is reinstalled under its original component, labelled Camera.
        SampleApps.install(docked.getPackageName(), docked.getClassName(), "Camera");
        send(home, Intent.ACTION_PACKAGE_ADDED, docked.getPackageName());
        List<String> shown = layout(home);
        // Pending writes must finish before destroy; otherwise the second Home could load an older
        // layout.
        HomeEditTest.waitForWrites(home);
        controller.pause().stop().destroy();
        // A fresh Home from start() must load exactly the layout recorded before the restart.
        assertEquals(shown, layout(start()));
    }

    @Test
    public void removingTheOnlyAppOfAPageDropsThePage() {
        Home home = start();
        int pages = home.getPageCount();
        // addPage creates the extra page, and the icon is then placed on it directly without an
        // ADDED broadcast.
        home.addPage();
        SampleApps.install(PKG, CLS, "Weather");
        AppItem item = new AppItem();
        item.intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(PKG, CLS));
        item.title = "Weather";
        home.getPage(home.getLastPageIndex()).addNonFolderIcon(item);
        assertEquals(pages + 1, home.getPageCount());

        Shadows.shadowOf(home.getPackageManager()).removePackage(PKG);
        send(home, Intent.ACTION_PACKAGE_REMOVED, PKG);
        assertNull(find(home, CLS));
        // Once its only icon is gone the page is dropped, so the count returns to its value before
        // addPage.
        assertEquals(pages, home.getPageCount());
    }

    @Test
    public void aReaddedAppGoesBackIntoItsFolderOnTheLastPage() {
        SampleApps.install("org.sample.calculator", "com.android.calculator2.Calculator", "Calculator");
        Home home = start();
        SpringBoardPage last = home.getPage(home.getLastPageIndex());
        FolderItem folder = null;
        // The loop does not break, so it keeps the last folder found on the page.
        for (int i = 0; i < last.getCount(); i++) {
            if (last.getIcon(i) instanceof FolderItem) {
                folder = (FolderItem) last.getIcon(i);
            }
        }
        assertNotNull(folder);
        AppItem app = (AppItem) folder.getItems().get(0);
        // The app is taken out of the folder's list only, and its package stays installed, so the
        // ADDED broadcast meets an app the layout already knows.
        folder.getItems().remove(app);
        home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + app.getPackageName())));
        ShadowLooper.idleMainLooper();
        // The app must be back at index 0 of the same folder, and not loose on any page.
        assertEquals(app.getClassName(), ((AppItem) folder.getItems().get(0)).getClassName());
        assertNull(find(home, app.getClassName()));
    }

    @Test
    public void removingAPackageKeepsTheCachedIconsOfPackagesSharingItsPrefix() throws Exception {
        Home home = start();
        File dir = home.getDir("icons", 0);
        // Both names come from IconCache.buildIconName: one for com.foo, and one for com.foobar,
        // whose name begins with com.foo.
        File own = new File(dir, IconCache.buildIconName("com.foo", "com.foo.Main"));
        File other = new File(dir, IconCache.buildIconName("com.foobar", "com.foobar.Main"));
        assertTrue(own.createNewFile());
        assertTrue(other.createNewFile());
        home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.foo")));
        ShadowLooper.idleMainLooper();
        assertFalse(own.exists());
        // Removal must match the whole package name rather than a string prefix, so com.foobar's
        // icon survives.
        assertTrue(other.exists());
    }
}
