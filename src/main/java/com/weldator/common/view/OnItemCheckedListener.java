/*
 * Callback that receives a CommonItemLayout and its new switch state.
 */
package com.weldator.common.view;

/**
 * Told when the switch of a CommonItemLayout changes.
 */
public interface OnItemCheckedListener {
	void onItemCheckedChanged(CommonItemLayout item, boolean checked);
}
