package com.weldator.iosapp.lockscreen.service;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Vibrator;

import com.weldator.iosapp.lockscreen.util.PreferenceUtil;
import com.weldator.iosapp.lockscreen.recevier.LockScreenReceiver;

/**
 * Listener to detect whether the device is shaken and then lock the phone screen
 */
public final class ShakeUnlockListener implements SensorEventListener {
    /** Minimum interval between two processed sensor samples */
    private static final long MIN_SHAKE_INTERVAL_TASK = 70;
    /** Minimum shake acceleration expected */
    private static final double MIN_SHAKE_ACCELERATION = 3000;

    /**
     * A single shared listener. start() does nothing while one exists, so repeated calls never
     * register twice.
     */
    private static ShakeUnlockListener instance;

    private Context context;
    private SensorManager sensorManager;
    private Sensor accelerometer;

    private long lastShakeTime;
    private float lastX, lastY, lastZ;

    public static void start(Context context) {
        if (instance == null) {
            instance = new ShakeUnlockListener(context);
        }
    }

    /**
     * Unregisters and clears the instance so that a later start() builds and registers a new one.
     */
    public static void stop() {
        if (instance != null) {
            instance.sensorManager.unregisterListener(instance);
        }

        instance = null;
    }

    private ShakeUnlockListener(Context context) {
        // The application context is kept because this instance lives in a static field and would
        // otherwise hold a shorter-lived context.
        this.context = context.getApplicationContext();
        // Get sensor manager
        sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        // Get accelerometer sensor
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        // Make registration
        if (accelerometer != null) {
            // With no sensor manager or no accelerometer, nothing is registered and shakes are
            // never detected.
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Do nothing
    }

    /**
     * Compute acceleration with data collected from accelerometer data. If it
     * is shaken, then lock the screen.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Skip samples that arrive too frequently
        long currentTime = System.currentTimeMillis();
        // On the first sample lastShakeTime is 0, so the interval is huge and the computed
        // acceleration is near zero. The interval also scales the result: a change of 21 over 70
        // ms gives 21 / 70 * 10000 = 3000, which is exactly the threshold.
        long timeInterval = currentTime - lastShakeTime;
        if (timeInterval < MIN_SHAKE_INTERVAL_TASK) {
            return;
        }

        // The time and the last values are updated only for accepted samples, so each change is
        // measured against the previous accepted sample.
        lastShakeTime = currentTime;

        // Obtain acceleration data from sensor
        float currentX = event.values[0];
        float currentY = event.values[1];
        float currentZ = event.values[2];

        // Compute change on each axis
        float moveX = currentX - lastX;
        float moveY = currentY - lastY;
        float moveZ = currentZ - lastZ;

        lastX = currentX;
        lastY = currentY;
        lastZ = currentZ;

        // Compute acceleration for one shake
        double acceleration = Math.sqrt(
                moveX * moveX +
                        moveY * moveY +
                        moveZ * moveZ) / timeInterval * 10000;

        // Has shake?
        if (acceleration >= MIN_SHAKE_ACCELERATION &&
                PreferenceUtil.getBoolean(
                        context,
                        "key_kulockscreen_shake_enable",
                        false)) {
            // Do vibrate for feedback
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(400);

            // The shake preference is read only after the threshold passes. Below API 15 the
            // screen is locked directly, which needs device admin rights; newer versions send an
            // explicit broadcast to LockScreenReceiver.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                final DevicePolicyManager dpm = (DevicePolicyManager) context
                        .getSystemService(Context.DEVICE_POLICY_SERVICE);
                dpm.lockNow();
            } else {
                final Intent intent = new Intent("action_lockscreen", null,
                        context, LockScreenReceiver.class);
                context.sendBroadcast(intent);
            }
        }
    }
}
