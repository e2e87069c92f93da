package com.weldator.common.view;

import android.widget.CompoundButton;

/**
 * Passes a change of a CommonSecondItemLayout's switch on to the row's listener, if any.
 */
final class SecondItemSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final CommonSecondItemLayout layout;

	SecondItemSwitchListener(CommonSecondItemLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (layout.listener != null) {
			layout.listener.onCheckedChanged(layout, isChecked);
		}
	}
}
