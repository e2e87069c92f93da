/*
 * Runnable that re-registers the shake detector for accelerometer events at game rate, then runs
 * ShakeLayoutInflater for the same screen.
 */
package com.weldator.recommend.activity;

import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * Runs a second after each resume: listens for shakes again (a pause stops it) and shows the
 * one-time shake guide.
 */
final class ResumeTask implements Runnable {
	final RecommendActivity activity;

	ResumeTask(RecommendActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		ShakeDetector detector = activity.shakeDetector;
		// A detector without a sensor manager is left unregistered, so shakes are not detected.
		if (detector.sensorManager != null) {
			detector.sensorManager.registerListener(detector,
					detector.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		}
		// The inflater is run directly on this thread, not posted.
		new ShakeLayoutInflater(activity).run();
	}
}
