package com.weldator.common.view;

import android.widget.CompoundButton;

/**
 * Passes a change of a CommonItemLayout's switch on to the row's listener, if any.
 */
final class ItemSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final CommonItemLayout item;

	ItemSwitchListener(CommonItemLayout item) {
		this.item = item;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		if (item.listener != null) {
			item.listener.onItemCheckedChanged(item, checked);
		}
	}
}
