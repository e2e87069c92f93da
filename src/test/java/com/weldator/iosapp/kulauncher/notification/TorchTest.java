/*
 * Taps the torch tile of AllToolsActivity twice and checks the camera and the tile after each tap.
 * The background service is created first so that its shared TorchSurfaceView exists. The first
 * tap opens the camera with torch flash mode and a running preview. The second tap, after the
 * wait, turns the flash off, releases and drops the camera, and resets the tile icon.
 */
package com.weldator.iosapp.kulauncher.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.Camera;
import android.widget.GridView;

import com.weldator.iosapp.kulauncher.BackgroundService;
import com.weldator.iosapp.kulauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TorchTest
{
    @Test
    public void torchTileTurnsTheFlashOnAndOff() throws InterruptedException
    {
        Robolectric.buildService(BackgroundService.class, new Intent()).create();
        AllToolsActivity activity = Robolectric.buildActivity(AllToolsActivity.class).setup().get();
        TorchSurfaceView torch = BackgroundService.getTorchController();
        GridView grid = activity.toolsGrid;
        // Position 8 in tools is the tile, the same index at which the grid is clicked.
        ToggleItem tile = (ToggleItem) activity.tools.get(8);

        grid.performItemClick(grid.getAdapter().getView(8, null, grid), 8, 8);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // The camera reference is kept here so it can still be checked after the controller clears
        // its own field.
        Camera camera = torch.camera;
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(Shadows.shadowOf(camera).isPreviewing());
        assertEquals(R.drawable.light_enable, tile.iconRes);

        // The tile ignores taps within 500 ms (wall clock) of the last one.
        Thread.sleep(550);
        grid.performItemClick(grid.getAdapter().getView(8, null, grid), 8, 8);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertTrue(Shadows.shadowOf(camera).isReleased());
        assertNull(torch.camera);
        assertFalse(torch.isOn);
        assertEquals(R.drawable.light_disable, tile.iconRes);
    }
}
