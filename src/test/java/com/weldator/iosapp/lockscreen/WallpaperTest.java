/*
 * Covers the two ways of choosing a lock-screen wallpaper. LocalWallpaperActivity offers three
 * presets; picking one opens WallpaperPreviewDialog, and its set button writes the image to
 * files/lockscreen_wp and the preset position to _wallpaperbg, which a lock screen built
 * afterwards loads as its background. WallpaperChooserActivity lists image pickers and wallpaper
 * apps found through the package manager. An image returned by a picker opens the same preview
 * dialog, even when the gallery cannot report the image's orientation.
 */
package com.weldator.iosapp.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldator.lockscreen.LockscreenActivity;
import com.weldator.lockscreen.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Fakes a resolvable activity named pkg + ".Main", so an intent started from a list row
     * carries a component with that package.
     */
    private static ResolveInfo resolver(String pkg, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.nonLocalizedLabel = label;
        return info;
    }

    @Test
    public void aPresetIsSavedToLockscreenWpAndTheLockScreenShowsIt() throws Exception {
        LocalWallpaperActivity activity = Robolectric.buildActivity(LocalWallpaperActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.wallpaper_grid);
        assertEquals(3, grid.getAdapter().getCount());
        // Clicks position 1 with id 1 and no row view; the preview opens in response to the click.
        grid.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        WallpaperPreviewDialog preview = (WallpaperPreviewDialog) ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        assertEquals(activity.getString(R.string.lockscreen_wallpaper_preview),
                ((TextView) preview.findViewById(R.id.prompt)).getText().toString());

        // Saving finishes away from the main thread. This polls up to 5 s of real time until the
        // dialog closes, which marks the end of the save.
        preview.findViewById(R.id.set).performClick();
        File file = new File(app.getFilesDir(), "lockscreen_wp");
        for (int i = 0; i < 50 && preview.isShowing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(preview.isShowing());
        assertTrue(file.length() > 0);
        // _wallpaperbg holds the clicked preset's position, 1.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("_wallpaperbg", -1));

        // The lock screen is built only after the save, so it reads the file that was just
        // written.
        Robolectric.buildActivity(LockscreenActivity.class).setup();
        ShadowLooper.idleMainLooper();
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        ImageView background = null;
        for (View view : windows) {
            if (view instanceof LockFloatView) {
                background = (ImageView) view.findViewById(R.id.background);
            }
        }
        assertNotNull(background.getDrawable());
    }

    @Test
    public void chooserListsPickersAndOtherWallpaperAppsAndPreviewsAPickedImage() throws Exception {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        // Gallery answers both intents, yet the other list counts only one row, Walls; an app
        // already listed as a picker is left out of the wallpaper-apps list.
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(pick, resolver("com.example.gallery", "Gallery"));
        Intent set = new Intent(Intent.ACTION_SET_WALLPAPER);
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(set, resolver("com.example.gallery", "Gallery"));
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(set, resolver("com.example.walls", "Walls"));

        WallpaperChooserActivity activity = Robolectric.buildActivity(WallpaperChooserActivity.class).setup().get();
        ListView photos = (ListView) activity.findViewById(R.id.photos);
        ListView other = (ListView) activity.findViewById(R.id.other_wallpaper);
        assertEquals(1, photos.getAdapter().getCount());
        assertEquals(1, other.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.other_layout).getVisibility());

        // Row 0 of the other list is Walls, which is started with ACTION_SET_WALLPAPER and its own
        // component.
        other.performItemClick(null, 0, 0);
        Intent walls = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SET_WALLPAPER, walls.getAction());
        assertEquals("com.example.walls", walls.getComponent().getPackageName());

        // the gallery has no row of the picked image's orientation, or no such column
        RoboCursor noRow = new RoboCursor();
        noRow.setColumnNames(Arrays.asList("orientation"));
        RoboCursor noColumn = new RoboCursor();
        noColumn.setColumnNames(Arrays.asList("_display_name"));
        noColumn.setResults(new Object[][] { { "7.png" } });
        for (RoboCursor cursor : new RoboCursor[] { noRow, noColumn }) {
            // Naming the uri after the cursor's first column gives each case its own content uri:
            // …/orientation and …/_display_name.
            Uri picked = Uri.parse("content://com.example.gallery/" + cursor.getColumnName(0));
            Shadows.shadowOf(app.getContentResolver()).setCursor(picked, cursor);
            // The shadow resolver returns this asset's bytes when the uri is opened, so the
            // preview can decode a real PNG.
            Shadows.shadowOf(app.getContentResolver()).registerInputStream(picked, app.getAssets().open("themestore/forest_1.png"));
            photos.performItemClick(null, 0, 0);
            Intent gallery = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
            // Delivers RESULT_OK with the picked uri to the activity's result handler, as the
            // gallery would.
            Shadows.shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
            assertTrue(ShadowDialog.getLatestDialog() instanceof WallpaperPreviewDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ImageView image = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.wp_preview);
            // The preview image is decoded asynchronously; this polls for up to 5 s until a
            // drawable is set.
            for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertNotNull(image.getDrawable());
        }
    }
}
