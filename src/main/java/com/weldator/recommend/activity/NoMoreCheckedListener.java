/*
 * Mirrors the guide's checkbox into the activity's noMoreChecked flag, which
 * ShakeButtonClickListener passes to setNoMoreShow when the guide closes.
 */
package com.weldator.recommend.activity;

import android.widget.CompoundButton;

final class NoMoreCheckedListener implements
		CompoundButton.OnCheckedChangeListener {
	final RecommendActivity activity;

	NoMoreCheckedListener(RecommendActivity recommendActivity) {
		activity = recommendActivity;
	}

	public final void onCheckedChanged(
			CompoundButton checkBox,
			boolean isChecked) {
		activity.noMoreChecked = isChecked;
	}
}
