/*
 * Checks that a SpringPhysics started at an angle swings back toward 0 as the main looper
 * advances, with the bob keeping a fixed distance from the pivot. It also checks that start angles
 * above the pivot are read back unchanged.
 */
package com.weldator.iosapp.kulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SpringPhysicsTest
{
    @Test
    public void displacedBobSwingsBackOnItsTether()
    {
        SpringPhysics spring = new SpringPhysics(50f, 50f, 1f, 1f, 0.5f, 30d, 6f, 350f);
        // Before the looper runs, the start angle of 30 is read back as given.
        assertEquals(30d, spring.getAngle(), 0.01d);

        // After 100 ms of looper time the bob has swung below 25 degrees.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        double swinging = spring.getAngle();
        assertTrue(swinging < 25d);
        float dx = spring.bobX - spring.pivotX;
        float dy = spring.bobY - spring.pivotY;
        // While swinging, the bob stays 3 from the pivot, within 0.05.
        assertEquals(3f, (float) Math.sqrt(dx * dx + dy * dy), 0.05f);

        // After five more seconds the angle has settled within 0.5 of 0.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0d, spring.getAngle(), 0.5d);
    }

    @Test
    public void aBobAboveThePivotReadsItsOwnAngle()
    {
        // At 150 and 210 degrees the bob is above the pivot, and the angle is not folded back into
        // the range below it.
        assertEquals(150d, new SpringPhysics(50f, 50f, 1f, 1f, 0.5f, 150d, 6f, 350f).getAngle(), 0.01d);
        assertEquals(210d, new SpringPhysics(50f, 50f, 1f, 1f, 0.5f, 210d, 6f, 350f).getAngle(), 0.01d);
    }
}
