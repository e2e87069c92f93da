/*
 * Installs a theme package backed by an APK built for the tests, then applies it from the theme
 * store's preview screen while Home is running. The test checks the settings singleton and the
 * centre pixel of the mail icon. Both the helpers idle and find are shared: other tests use them
 * to wait for Home and to look up icons.
 */
package com.weldator.iosapp.kulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;

import com.weldator.iosapp.common.settings.SettingsManager;
import com.weldator.themestore.activity.LocalPreviewActivity;
import com.weldator.themestore.model.Theme;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Applying a theme in the theme store: Home takes the theme package and draws icons from it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeApplyTest {

    /** Built from src/test/theme by the pom: app_com_example_mail is magenta there. */
    static final String GLASS = "com.op.one.launchertheme.glass";

    /**
     * Registers a PackageInfo with the shadow package manager, whose source dir points at
     * target/test-theme.apk so the theme's resources can be read from that file.
     */
    static void installTheme() {
        PackageInfo info = new PackageInfo();
        info.packageName = GLASS;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = GLASS;
        info.applicationInfo.nonLocalizedLabel = "Glass";
        info.applicationInfo.sourceDir = new File("target/test-theme.apk").getAbsolutePath();
        // The public source dir uses the same path.
        info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Waits while Home has a loader or no pages, for at most 200 rounds. A final 500 ms idle runs
     * work posted after loading ends. An interruption fails the test.
     */
    public static void idle(Home home) {
        for (int i = 0; i < 200 && (home.appLoader != null || home.getPageCount() == 0); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** The icon of the package (or activity class) on a page or in the dock. */
    public static AppItem find(Home home, String pkg) {
        // Pages are searched from 1 to the last index, matching by package or class name and
        // skipping folders. The dock is matched by package name only. Returns null when nothing
        // matches.
        for (int p = 1; p <= home.getLastPageIndex(); p++) {
            for (Object o : home.getPage(p).getIcons()) {
                if (o instanceof AppItem && !(o instanceof FolderItem)
                        && (pkg.equals(((AppItem) o).getPackageName()) || pkg.equals(((AppItem) o).getClassName()))) {
                    return (AppItem) o;
                }
            }
        }
        for (int i = 0; i < home.dockBar.getCount(); i++) {
            AppItem item = home.dockBar.getIcon(i);
            if (item != null && pkg.equals(item.getPackageName())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Waits for the item's icon task, then reads the pixel at the centre of its bitmap.
     */
    private static int centre(AppItem item) {
        IconRenderer.awaitIconTask(item);
        return item.bitmap.getPixel(item.bitmap.getWidth() / 2, item.bitmap.getHeight() / 2);
    }

    @Test
    public void applyingInTheStoreRedrawsHomeWithTheThemesIcons() {
        SampleApps.install();
        installTheme();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        idle(home);
        // Before the theme is applied, the centre's red is below 200, which keeps it apart from
        // the themed colour asserted later.
        assertTrue(Color.red(centre(find(home, "com.example.mail"))) < 200);

        Theme glass = new Theme();
        glass.packageName = GLASS;
        glass.title = "Glass";
        glass.thumbnailName = "theme_thumbnail";
        glass.localPreviews = new String[] {"theme_preview"};
        // The store screen is started with the Theme in the "theme" extra.
        LocalPreviewActivity store = Robolectric.buildActivity(LocalPreviewActivity.class,
                new Intent().putExtra("theme", glass)).setup().get();
        store.findViewById(com.weldator.themestore.R.id.apply).performClick();
        // Runs the apply click's work, then waits for Home to reload.
        ShadowLooper.idleMainLooper();
        idle(home);

        SettingsManager settings = SettingsManager.getInstance();
        assertEquals(GLASS, settings.themePackage);
        // Applying the theme sets styleId to 1.
        assertEquals(1, settings.styleId);
        AppItem mail = find(home, "com.example.mail");
        assertNotNull(mail);
        int pixel = centre(mail);
        // The themed centre pixel is close to (220, 40, 160), with each channel within 12.
        assertEquals(220, Color.red(pixel), 12);
        assertEquals(40, Color.green(pixel), 12);
        assertEquals(160, Color.blue(pixel), 12);
    }
}
