/*
 * Checks the effect settings and their effect on the home screen. The first two tests pick options
 * and read back both the stored preference and the status text, including a locked page effect
 * that is refused and an unknown stored edit effect that falls back. The third sets a page effect
 * while Home is paused, drags the pages part-way, and inspects the transform each page draws with
 * through drawnMatrix. That helper records the matrix handed to the canvas during a draw.
 */
package com.weldator.iosapp.kulauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.Home;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.SampleApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EffectActivityTest
{
    @Test
    public void pickedPageEffectIsStoredAndShownButLockedOnesAreNot()
    {
        // The extra marks the screen as opened from the settings. The status reads Classic because
        // no page effect is stored yet.
        EffectActivity activity = Robolectric.buildActivity(EffectActivity.class,
                new Intent().putExtra("key_effect_from", "val_from_msettings")).setup().get();
        TextView status = (TextView) activity.findViewById(R.id.page_animation_status);
        assertEquals("Classic", status.getText().toString());
        activity.findViewById(R.id.page_animation).performClick();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(2131230854);
        // Measuring and laying out the grid gives it a size before its adapter builds item views.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        // Position 2 is stored as the string "2" and shown as Cube inside.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(activity).getString("conf_page_anim", ""));
        assertEquals("Cube inside", status.getText().toString());

        activity.findViewById(R.id.page_animation).performClick();
        grid = (GridView) ShadowDialog.getLatestDialog().findViewById(2131230854);
        // Position 15 is clicked with no view; the stored value staying "2" shows that this option
        // is refused as locked.
        grid.performItemClick(null, 15, 15);
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(activity).getString("conf_page_anim", ""));
    }

    @Test
    public void editStateEffectIsStoredAndAnUnknownValueFallsBackToTheDefault()
    {
        // An unknown stored value, "gone", must be replaced by swing both on screen and in the
        // preferences when the screen opens.
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putString("conf_edit_status_ef", "gone").commit();
        EffectActivity activity = Robolectric.buildActivity(EffectActivity.class).setup().get();
        TextView status = (TextView) activity.findViewById(R.id.edit_status_ef_status);
        assertEquals("Swing", status.getText().toString());
        assertEquals("swing", PreferenceManager.getDefaultSharedPreferences(activity).getString("conf_edit_status_ef", ""));
        // Calls the selection handler directly with group 2 and option 2, which the test expects
        // to choose fade for the edit state.
        activity.onOptionSelected(2, 2);
        assertEquals("fade", PreferenceManager.getDefaultSharedPreferences(activity).getString("conf_edit_status_ef", ""));
        assertEquals("Fade", status.getText().toString());
        // Edit mode jiggles the icons with the chosen effect.
        assertEquals("fade", com.weldator.iosapp.kulauncher.GestureConstants.getEffectMode());
    }

    /** The matrix the page draws with. */
    private static Matrix drawnMatrix(android.view.View page)
    {
        // The canvas overrides concat to copy each matrix it receives, so a page that never calls
        // concat leaves the identity matrix and a page called several times leaves only the last
        // one. The 8 by 8 bitmap is enough because only the matrix is read.
        final Matrix drawn = new Matrix();
        page.draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        {
            @Override
            public void concat(Matrix matrix)
            {
                drawn.set(matrix);
                super.concat(matrix);
            }
        });
        return drawn;
    }

    @Test
    public void chosenPageEffectTurnsThePagesWhileTheyScroll() throws Exception
    {
        SampleApps.install();
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        Home home = controller.get();
        // Polls until Home has at least two pages, for up to 200 rounds.
        for (int i = 0; i < 200 && home.getPageCount() < 2; i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // One more idle lets the freshly added pages settle before the effect changes.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Home is paused around the change and resumed after it; the test relies on the resumed
        // Home using the new effect.
        controller.pause();
        EffectActivity effects = Robolectric.buildActivity(EffectActivity.class).setup().get();
        effects.onOptionSelected(3, 5); // Rotate
        controller.resume();

        // a drag held part-way between the first and the second page
        long t = SystemClock.uptimeMillis();
        // The touches are half a cell down, inside the page area.
        float y = home.layoutConfig.cellHeight / 2f;
        // Down at x 300, then moves to 200 and 100, drag left by 200 pixels with no ACTION_UP, so
        // the scroll stays part-way between pages instead of snapping.
        home.pageScrollView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        home.pageScrollView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, y, 0));
        home.pageScrollView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, y, 0));
        // A scroll that is not a multiple of pageStep proves the pages rest between two positions.
        assertTrue(home.pageScrollView.getScrollX() % home.pageStep != 0);
        // Maps the top centre of page 1 through its draw matrix; a tilt about the bottom centre
        // moves that point to the left.
        float[] top = { home.pageStep / 2f, 0 };
        drawnMatrix(home.getPage(1)).mapPoints(top);
        // the page turned away tips to the left about its bottom centre
        assertTrue(top[0] < home.pageStep / 2f);
        // The page coming in is transformed too, not only the one leaving.
        assertFalse(drawnMatrix(home.getPage(2)).isIdentity());

        controller.pause();
        effects.onOptionSelected(3, 0); // Classic
        controller.resume();
        // With Classic chosen again, the same held drag draws page 1 untransformed.
        assertTrue(drawnMatrix(home.getPage(1)).isIdentity());
    }
}
