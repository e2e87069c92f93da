/*
 * Checks the static ShakeUnlockListener. start registers one accelerometer listener once the shake
 * preference is on and a device admin is active. Samples fed through the shadow sensor manager,
 * 100 ms apart, lock the screen and vibrate for 400 ms only when the change between samples is
 * large enough, and stop removes the listener. The @After hook stops it so that state does not
 * carry into the next test.
 */
package com.weldator.iosapp.lockscreen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import com.weldator.iosapp.lockscreen.recevier.LockScreenReceiver;
import com.weldator.iosapp.lockscreen.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class ShakeUnlockListenerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        ShakeUnlockListener.stop();
    }

    /**
     * Order matters: the preference, the admin and the accelerometer must all exist before start,
     * which looks them up when it is called.
     */
    private ShadowSensorManager startWithAdmin() {
        PreferenceUtil.putBoolean(app, "key_kulockscreen_shake_enable", true);
        Shadows.shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setActiveAdmin(new ComponentName(app, LockScreenReceiver.class));
        ShadowSensorManager sensors = Shadows.shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ShakeUnlockListener.start(app);
        return sensors;
    }

    private static void sample(ShadowSensorManager sensors, float x) {
        // The listener times samples by the wall clock: 100 ms apart, a change of 100 is 10000.
        try {
            // A real sleep, since the listener reads the wall clock and idling the looper would
            // not move it.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { x, 0, 0 }).build());
        // Runs the lock and vibration work that the event posted.
        ShadowLooper.idleMainLooper();
    }

    private boolean locked() {
        return ((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
    }

    @Test
    public void aShakePastTheThresholdVibratesAndLocks() {
        ShadowSensorManager sensors = startWithAdmin();
        // 0 then 5 is a change of 5, which by the same scale gives 500 and stays below the
        // threshold; 5 then 105 gives 10000 and crosses it.
        sample(sensors, 0);
        sample(sensors, 5);
        assertFalse(locked());
        sample(sensors, 105);
        assertEquals(400, Shadows.shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(locked());
    }

    @Test
    public void stopUnregistersTheListener() {
        ShadowSensorManager sensors = startWithAdmin();
        // Exactly one listener after start, so starting registers just once.
        assertEquals(1, sensors.getListeners().size());
        ShakeUnlockListener.stop();
        assertTrue(sensors.getListeners().isEmpty());
    }
}
