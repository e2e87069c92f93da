/*
 * Writes slider moves made by the user into the system brightness setting. It also applies the
 * same level to the activity's window at once, so the change shows immediately.
 */
package com.weldator.iosapp.kulauncher.notification;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

	final AllToolsActivity owner;

	BrightnessSeekListener(AllToolsActivity parent) {
		super();
		owner = parent;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			Integer nowProgress = Integer.valueOf(seekBar.getProgress());
            // Values of 5 or below are raised to 5, so the slider cannot reach a fully dark
            // screen; for example, progress 2 stores 5 and gives a window level of about 0.02.
            if(nowProgress <= 5)
                nowProgress = Integer.valueOf(5);
            Context context = owner;
            int brightness = nowProgress;
            try {
                Settings.System.putInt(context.getContentResolver(), "screen_brightness", brightness);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            float level = brightness / 255.0F;
            attributes.screenBrightness = level < 0.0F ? -1.0F : level;
            window.setAttributes(attributes);
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

}
