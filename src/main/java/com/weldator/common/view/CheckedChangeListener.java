/*
 * Callback through which a CommonSecondItemLayout reports itself and its new switch state.
 */
package com.weldator.common.view;

/**
 * Told when the switch of a CommonSecondItemLayout changes.
 */
public interface CheckedChangeListener {
	void onCheckedChanged(CommonSecondItemLayout layout, boolean isChecked);
}
