/*
 * Steps a FloatAnimation by explicit clock values measured from its own startTime, so the test
 * does not hang on real time.
 */
package com.weldator.iosapp.kulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatAnimationTest
{
    @Test
    public void waitsForTheDelayThenTweensToTheTargetAndEnds()
    {
        FloatAnimation bounce = new FloatAnimation();
        bounce.start(10, 100, 50);
        long start = bounce.startTime;

        // update returns true while running and false once finished; at 20 ms the value is still
        // 0, so the tween has not begun.
        assertTrue(bounce.update(start + 20));
        assertEquals(0f, bounce.value, 0f);
        assertTrue(bounce.update(start + 84));
        assertEquals(3f, bounce.value, 0f);
        assertFalse(bounce.update(start + 400));
        assertEquals(10f, bounce.value, 0f);
        assertEquals(1f, bounce.fraction, 0f);
    }
}
