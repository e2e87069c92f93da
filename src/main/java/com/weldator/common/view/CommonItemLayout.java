/*
 * Settings row that passes the "Prime" tag text to ItemRowLayout and forwards switch changes to an
 * OnItemCheckedListener.
 */
package com.weldator.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.weldator.iosapp.kulauncher.R;

/** A launcher settings row (see ItemRowLayout) with a "Prime" tag. */
public class CommonItemLayout extends ItemRowLayout {
	OnItemCheckedListener listener;

	public CommonItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs, R.string.prime_tag);
	}

	/** A null listener stops the calls. */
	public void setOnCheckedChangeListener(OnItemCheckedListener listener) {
		this.listener = listener;
	}

	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE; the tag starts as GONE.
	 */
	public void setPrimeVisible(int visibility) {
		tag.setVisibility(visibility);
	}

	@Override
	void onSwitchChanged(boolean checked) {
		if (listener != null) {
			listener.onItemCheckedChanged(this, checked);
		}
	}
}
