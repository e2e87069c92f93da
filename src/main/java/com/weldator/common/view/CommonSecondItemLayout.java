/*
 * The same row as CommonItemLayout but with the "New" tag text and a CheckedChangeListener as
 * receiver. ItemRowLayout builds the views and calls onSwitchChanged.
 */
package com.weldator.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.weldator.iosapp.kulauncher.R;

/** A lock-screen settings row (see ItemRowLayout) with a "New" tag. */
public class CommonSecondItemLayout extends ItemRowLayout {
	CheckedChangeListener listener;

	public CommonSecondItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs, R.string.new_tag);
	}

	/** A null listener stops the calls. */
	public void setOnCheckedChangeListener(CheckedChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Takes a View visibility constant; the tag starts as GONE, so a caller must show it
	 * explicitly.
	 */
	public void setNewTagVisible(int visibility) {
		tag.setVisibility(visibility);
	}

	@Override
	void onSwitchChanged(boolean checked) {
		// Switch changes made before a listener is set are dropped, not queued.
		if (listener != null) {
			listener.onCheckedChanged(this, checked);
		}
	}
}
