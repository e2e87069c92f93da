/*
 * Tests the wallpaper chooser screens against a package manager primed by hand. addFilter
 * registers intent filters for fake activities, so the chooser's queries find them. The first test
 * checks that image pickers and wallpaper apps are listed apart, that picking a gallery starts it
 * for a result, and that the returned image opens a preview dialog. The second walks the bundled
 * wallpaper grid through preview, the lock-screen apply choice, and the stored preference and
 * file.
 */
package com.weldator.iosapp.kulauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.SampleApps;
import com.weldator.iosapp.kulauncher.WallpaperChooserDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChooserForWpActivityTest
{
    /**
     * Adds a filter for one component to the shadow package manager. CATEGORY_DEFAULT is added
     * because implicit activity intents match only filters that declare it, and a null type leaves
     * the filter without a data type.
     */
    private static void addFilter(ComponentName component, String action, String type)
    {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            if (type != null)
                filter.addDataType(type);
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // Only a malformed MIME type raises this checked exception; rethrowing it unchecked
            // spares callers a throws clause.
            throw new RuntimeException(e);
        }
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(component, filter);
    }

    @Test
    public void listsImagePickersAndWallpaperAppsAndPreviewsAPickedImage()
    {
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.PickActivity");
        ComponentName walls = new ComponentName("com.example.walls", "com.example.walls.SetActivity");
        // Both packages are installed with the labels the lists would show, before any filter is
        // attached to them.
        SampleApps.install(gallery.getPackageName(), gallery.getClassName(), "Gallery");
        SampleApps.install(walls.getPackageName(), walls.getClassName(), "Walls");
        addFilter(gallery, Intent.ACTION_GET_CONTENT, "image/*");
        // Gallery answers SET_WALLPAPER as walls does, yet the wallpaper app list below is
        // expected to hold a single entry while the image list holds gallery alone.
        addFilter(gallery, Intent.ACTION_SET_WALLPAPER, null);
        addFilter(walls, Intent.ACTION_SET_WALLPAPER, null);

        ChooserForWpActivity activity = Robolectric.buildActivity(ChooserForWpActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_section).getVisibility());
        ListView images = (ListView) activity.findViewById(R.id.image_list);
        assertEquals(1, images.getAdapter().getCount());
        ListView apps = (ListView) activity.findViewById(R.id.live_wallpaper_list);
        assertEquals(1, apps.getAdapter().getCount());

        // Clicking the only image entry must start the gallery for a result with request code 123;
        // the result fed back below is delivered under that request.
        images.performItemClick(images.getAdapter().getView(0, null, images), 0, 0);
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(gallery, pick.intent.getComponent());
        assertEquals(123, pick.requestCode);
        // Hands back a picked image URI as if the gallery returned RESULT_OK, which must leave a
        // WallpaperChooserDialog preview showing.
        Shadows.shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/1")));
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview instanceof WallpaperChooserDialog);
        assertTrue(preview.isShowing());
    }

    @Test
    public void bundledWallpaperIsPreviewedAndAppliedToTheLockScreen()
    {
        LocalWallpaperActivity activity = Robolectric.buildActivity(LocalWallpaperActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.wallpaper_grid);
        assertEquals(activity.getResources().obtainTypedArray(R.array.local_wallpapers_array).length(), grid.getAdapter().getCount());
        // Position 1 is the second bundled wallpaper; the same index is expected later in the
        // stored preference.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        WallpaperChooserDialog preview = (WallpaperChooserDialog) ShadowDialog.getLatestDialog();
        // The preview keeps the mode it was opened with, and this grid is expected to open it with
        // 1.
        assertEquals(1, preview.mode);
        // The loading spinner stays visible while the image is prepared, so this polls for up to
        // 40 rounds until it hides.
        for (int i = 0; i < 40 && preview.findViewById(R.id.rotate_loading).getVisibility() == View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            try { Thread.sleep(50); } catch (InterruptedException e) { }
        }
        // Cancelling the preview brings up a further dialog, taken as the latest one, whose
        // apply_lock button applies the image to the lock screen.
        preview.findViewById(R.id.btnPreviewCancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.apply_lock).performClick();
        // The preference holds the index of the applied wallpaper, 1 here, matching the grid
        // position clicked.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("_wallpaperbg", -1));
        // The preview closes only after the apply work ends, so this waits up to 40 rounds before
        // checking the written lockscreen_wp file.
        for (int i = 0; i < 40 && preview.isShowing(); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            try { Thread.sleep(50); } catch (InterruptedException e) { }
        }
        assertTrue(!preview.isShowing());
        assertTrue(new java.io.File(activity.getFilesDir(), "lockscreen_wp").isFile());
    }
}
