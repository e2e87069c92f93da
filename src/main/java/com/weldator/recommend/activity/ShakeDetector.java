/*
 * Turns accelerometer readings into shake events. The detector registers itself with the sensor
 * manager when constructed, handles readings at most once every 100 ms, and calls listener.onShake
 * when the acceleration changes quickly enough between handled readings. The owner unregisters it
 * through sensorManager.
 */
package com.weldator.recommend.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class ShakeDetector
  implements SensorEventListener
{
  /**
   * Must be set before the first strong reading, because onSensorChanged calls it without a null
   * check.
   */
  ShakeListener listener;
  private long lastTime;
  private float lastX;
  private float lastY;
  private float lastZ;
  private Context context;
  private Sensor accelerometer;
  SensorManager sensorManager;

  public ShakeDetector(Context context)
  {
    this.context = context;
    this.sensorManager = ((SensorManager)this.context.getSystemService(Context.SENSOR_SERVICE));
    if (this.sensorManager != null)
    {
      this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }
    // Without a sensor service or accelerometer, nothing is registered and no shakes are reported.
    if (this.accelerometer != null)
    {
        this.sensorManager.registerListener(this, this.accelerometer,
          SensorManager.SENSOR_DELAY_GAME);
    }
  }

  public final void onAccuracyChanged(Sensor paramSensor, int paramInt)
  {
  }

  public final void onSensorChanged(SensorEvent sensorEvent)
  {
    long now = System.currentTimeMillis();
    long elapsed = now - this.lastTime;
    // Readings less than 100 ms after the last handled one are dropped without updating the stored
    // values.
    if (elapsed >= 100L)
    {
      this.lastTime = now;
      float x = sensorEvent.values[0];
      float y = sensorEvent.values[1];
      float z = sensorEvent.values[2];
      float deltaX = x - this.lastX;
      float deltaY = y - this.lastY;
      float deltaZ = z - this.lastZ;
      this.lastX = x;
      this.lastY = y;
      this.lastZ = z;
      // scaled rate of change of the acceleration vector
      double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / elapsed * 10000.0D;
      // Example: deltas of 20, 15 and 0 over 100 ms give 25 / 100 * 10000 = 2500, which is below
      // the threshold; over the same time the change needs a magnitude of 35 to reach 3500.
      if (speed >= 3500.0D){
    	  listener.onShake();
      }
     
    }
  }
}
