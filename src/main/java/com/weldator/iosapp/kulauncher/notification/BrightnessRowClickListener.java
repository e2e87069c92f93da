/*
 * Tapping the brightness row while the slider is disabled, which happens in automatic brightness
 * mode, shows a hint toast at most once per 1000 ms. With the slider enabled, the tap does
 * nothing.
 */
package com.weldator.iosapp.kulauncher.notification;

import android.view.View;
import android.widget.Toast;

final class BrightnessRowClickListener implements View.OnClickListener {

	final AllToolsActivity owner;

	BrightnessRowClickListener(AllToolsActivity parent) {
		super();
		owner = parent;
	}

	@Override
	public final void onClick(View v) {
		if (!owner.brightnessSeekBar.isEnabled()) {
			long time = System.currentTimeMillis();
			if (time - owner.lastHintTime < 1000)
				return;
			owner.lastHintTime = time;
			Toast.makeText(owner, 2131558845, Toast.LENGTH_SHORT).show();
		}
		
	}
}
