/*
 * Holds the tilt state that TiltSensorListener writes on each sensor event: clamped raw axis
 * values, a normalized x and a shift. updateOrientation chooses which sensor axis counts as x or y
 * and the sign applied to the shift. It reads the display through folderController, so that field
 * must be set before it is called.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.SensorEventListener;
import android.view.Display;
import android.view.WindowManager;

public final class TiltSensorController {
	float rawX;
	float normX;
	float shift;
	int xAxis;
	int yAxis;
	float rawY;
	int sign;
	private boolean landscape;
	final SensorEventListener sensorListener;
	FolderAnimationController folderController;

	public TiltSensorController() {
		super();
		xAxis = 0;
		yAxis = 1;
		
		sign = 1;
		landscape = false;
		sensorListener = new TiltSensorListener(this);
	}

	/**
	 * Update orientation.
	 * 
	 * @param newConfig
	 *            the new config
	 */
	final void updateOrientation(Configuration newConfig) {
		WindowManager wm = (WindowManager) folderController.getHome().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int displayRotation = display.getRotation();
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			xAxis = 1;
			yAxis = 0;
			landscape = true;
		} else {
			xAxis = 0;
			yAxis = 1;
			landscape = false;
		}
		// Example: landscape at rotation 1 starts with sign 1 and flips to -1; portrait at
		// rotation 2 gives -1.
		if (displayRotation == 0 || displayRotation == 1) {
			sign = 1;
		} else {
			sign = -1;
		}
		if (landscape) {
			sign *= -1;
		}
	}
	
}
