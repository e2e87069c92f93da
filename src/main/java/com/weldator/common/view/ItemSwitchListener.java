/*
 * Bridges the Switch's CompoundButton callback to the package-private
 * ItemRowLayout.onSwitchChanged. It drops the button argument because each row owns exactly one
 * switch.
 */
package com.weldator.common.view;

import android.widget.CompoundButton;

/**
 * Passes a change of a settings row's switch on to the row.
 */
final class ItemSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final ItemRowLayout item;

	ItemSwitchListener(ItemRowLayout item) {
		this.item = item;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		item.onSwitchChanged(checked);
	}
}
