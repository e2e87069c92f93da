/*
 * Sends the launcher's install-shortcut broadcast to a running Home and checks that it is ignored
 * until the allowShortcut preference is set. Once allowed, the shortcut appears on a page, its
 * icon is cached in the model, a toast names it, and launching it starts the target intent.
 */
package com.weldator.iosapp.kulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The install-shortcut broadcast adds a shortcut that starts its intent. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutAddReceiverTest {

    /**
     * Every test starts with the sample apps installed.
     */
    @Before
    public void installApps() {
        SampleApps.install();
    }

    /**
     * Builds the request with the name, icon bitmap and target intent in the standard shortcut
     * extras.
     */
    private static Intent request(String name, Bitmap icon, Intent target) {
        return new Intent(Home.ACTION_INSTALL_SHORTCUT).putExtra(Intent.EXTRA_SHORTCUT_NAME, name)
                .putExtra(Intent.EXTRA_SHORTCUT_ICON, icon).putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
    }

    /**
     * Scans pages from 1 to the last page index and returns the first icon whose title text
     * matches, or null. Page 0 and the dock are not searched.
     */
    private static AppItem findTitled(Home home, String title) {
        for (int p = 1; p <= home.getLastPageIndex(); p++) {
            SpringBoardPage page = home.getPage(p);
            for (int i = 0; i < page.getCount(); i++) {
                AppItem item = page.getIcon(i);
                // String.valueOf compares a CharSequence title by its text and turns a null title
                // into "null" instead of throwing.
                if (item != null && title.equals(String.valueOf(item.title))) {
                    return item;
                }
            }
        }
        return null;
    }

    @Test
    public void aShortcutIsAddedOnlyWhenAllowedAndLaunchesItsIntent() {
        Home home = PackageChangeReceiverTest.start();
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/news"));

        // This first request is sent before allowShortcut is set, so the assert expects no
        // shortcut.
        home.sendBroadcast(request("News", icon, target));
        ShadowLooper.idleMainLooper();
        assertNull(findTitled(home, "News"));

        // commit writes synchronously, so the next broadcast already sees the flag.
        home.preferences.edit().putBoolean("allowShortcut", true).commit();
        home.sendBroadcast(request("News", icon, target));
        ShadowLooper.idleMainLooper();
        AppItem shortcut = findTitled(home, "News");
        assertNotNull(shortcut);
        // The shortcut is an ActionItem, and its id keys the model's shortcut cache; the cached
        // icon must have the same pixels as the bitmap that was sent.
        assertTrue(icon.sameAs(home.model.shortcutCache.get(((ActionItem) shortcut).id).icon));
        // The expected toast text is a string resource formatted with the shortcut's name.
        assertEquals(home.getString(0x7f0d0165, "News"), ShadowToast.getTextOfLatestToast());

        // Launching through the folder controller must start an activity whose data matches the
        // target's.
        home.folderController.launchItem(shortcut, 0, false);
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(target.getData(), started.getData());
    }
}
