/*
 * Checks the first-run guide. On the first start it stays open and its start button opens Home and
 * finishes it; a second start goes straight to Home and finishes at once.
 */
package com.weldator.iosapp.kulauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.weldator.iosapp.kulauncher.Home;
import com.weldator.iosapp.kulauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest
{
    @Test
    public void guideShowsOnceAndItsButtonGoesHome()
    {
        GuideActivity first = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertFalse(first.isFinishing());
        first.findViewById(R.id.start_button).performClick();
        Intent started = Shadows.shadowOf(first).getNextStartedActivity();
        assertEquals(Home.class.getName(), started.getComponent().getClassName());
        assertTrue(first.isFinishing());

        // The second activity sees the state the first run left behind, so it starts Home without
        // being shown.
        GuideActivity second = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(Home.class.getName(), Shadows.shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
        // swallowNextTouch stays false on this skip path.
        assertFalse(Home.swallowNextTouch);
    }
}
