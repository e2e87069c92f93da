/*
 * Copies the configured x and y axis readings into the controller and clamps both to -9..9. It
 * derives a normalized x in -1..1 and a shift in -10..10. When "key_y_rotate_effect_enable" is on,
 * it makes the folder animation update its scroll fraction and redraws the page scroll view.
 */
package com.weldator.iosapp.kulauncher;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class TiltSensorListener implements SensorEventListener {
	final TiltSensorController controller;

	/**
	 * Instantiates a new tilt sensor listener.
	 * 
	 * @param sensorController
	 *            the sensorController
	 */
	TiltSensorListener(TiltSensorController sensorController) {
		super();
		controller = sensorController;
	}

	/**
	 * sensor精度变化时
	 */
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * 当前sensor 值变化
	 */
	@Override
	public final void onSensorChanged(SensorEvent event) {
		controller.rawX = event.values[controller.xAxis];
		controller.rawY = event.values[controller.yAxis];
		
		float limit = 9F;
		if (controller.rawX > limit) {
			controller.rawX = limit;
		} else if (controller.rawX < -limit) {
			controller.rawX = -limit;
		}
		if (controller.rawY > limit) {
			controller.rawY = limit;
		} else if (controller.rawY < -limit) {
			controller.rawY = -limit;
		}
		
		controller.normX = controller.rawX / 9F;
		// Example: a reading of 4.5 gives normX 0.5 and, with sign 1, a shift of -5; a reading of
		// 12 is clamped to 9 and gives a shift of -10.
		controller.shift = -10F * controller.normX * controller.sign;
		
		if(controller.folderController != null) {
			// The preference is read on every sensor event, so toggling it takes effect on the
			// next reading.
			boolean enabled = Preferences.getBoolean(controller.folderController.getHome(), "key_y_rotate_effect_enable", false);
			if(enabled) {
				controller.folderController.updateScrollFraction();
				FolderAnimationController folders = controller.folderController;
				if(folders.home.pageScrollView != null) {
					folders.home.pageScrollView.invalidate();
				}
			}
		}
		
	}
}
