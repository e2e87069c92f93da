package com.weldator.iosapp.kulauncher.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EffectActivityTest
{
    @Test
    public void pickedPageEffectIsStoredAndShownButLockedOnesAreNot()
    {
        EffectActivity activity = Robolectric.buildActivity(EffectActivity.class,
                new Intent().putExtra("key_effect_from", "val_from_msettings")).setup().get();
        TextView status = (TextView) activity.findViewById(R.id.page_animation_status);
        assertEquals("Classic", status.getText().toString());
        activity.findViewById(R.id.page_animation).performClick();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(2131230854);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(activity).getString("conf_page_anim", ""));
        assertEquals("Cube inside", status.getText().toString());

        activity.findViewById(R.id.page_animation).performClick();
        grid = (GridView) ShadowDialog.getLatestDialog().findViewById(2131230854);
        grid.performItemClick(null, 15, 15);
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(activity).getString("conf_page_anim", ""));
    }

    @Test
    public void editStateEffectIsStoredAndAnUnknownValueFallsBackToTheDefault()
    {
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putString("conf_edit_status_ef", "gone").commit();
        EffectActivity activity = Robolectric.buildActivity(EffectActivity.class).setup().get();
        TextView status = (TextView) activity.findViewById(R.id.edit_status_ef_status);
        assertEquals("Swing", status.getText().toString());
        assertEquals("swing", PreferenceManager.getDefaultSharedPreferences(activity).getString("conf_edit_status_ef", ""));
        activity.onOptionSelected(2, 2);
        assertEquals("fade", PreferenceManager.getDefaultSharedPreferences(activity).getString("conf_edit_status_ef", ""));
        assertEquals("Fade", status.getText().toString());
        // Edit mode jiggles the icons with the chosen effect.
        assertEquals("fade", com.weldator.iosapp.kulauncher.GestureConstants.getEffectMode());
    }
}
