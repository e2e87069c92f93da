/*
 * Builds a settings row in code from three attributes read from the layout XML. The row is a
 * horizontal bar with a weighted text column, then a tag, then a switch. Subclasses supply the
 * tag's string resource and implement onSwitchChanged, which the switch reaches through
 * ItemSwitchListener. Title, summary and switch visibility are fixed at construction; later calls
 * only change colours or the checked state.
 */
package com.weldator.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * A settings row: a title with a summary under it, a tag (hidden until shown) and a switch. The
 * layout gives android:title, android:summary, and android:checkable="true" for a row with a
 * switch. Setting the switch, by a tap or by setChecked, tells the row's listener.
 */
public abstract class ItemRowLayout extends LinearLayout {
	/**
	 * The indices 0, 1 and 2 used with the TypedArray below follow this array's order; reordering
	 * it changes which attribute each getter reads.
	 */
	private static final int[] ATTRS = {android.R.attr.title, android.R.attr.checkable,
			android.R.attr.summary};

	private final TextView titleText;
	private final TextView subTitleText;
	final TextView tag;
	private final CompoundButton switchButton;

	ItemRowLayout(Context context, AttributeSet attrs, int tagText) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		CharSequence title = a.getText(0);
		boolean checkable = a.getBoolean(1, false);
		CharSequence summary = a.getText(2);
		// All values are copied into locals before the TypedArray is recycled, since it must not
		// be read afterwards.
		a.recycle();

		// 12dp in pixels; at density 3.0 this gives 36 px of side padding and a 144 px (48dp)
		// minimum height.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setMinimumHeight(padding * 4);
		setPadding(padding, 0, padding, 0);

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		titleText = new TextView(context);
		titleText.setTextSize(16);
		titleText.setText(title);
		texts.addView(titleText);
		subTitleText = new TextView(context);
		subTitleText.setTextSize(12);
		subTitleText.setText(summary);
		// A row without android:summary hides the summary view, so the single title line is
		// centred in the row instead of sitting above an empty line.
		subTitleText.setVisibility(summary == null ? View.GONE : View.VISIBLE);
		texts.addView(subTitleText);
		// The texts take the width the tag and switch leave.
		addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

		tag = new TextView(context);
		tag.setText(tagText);
		tag.setVisibility(View.GONE);
		addView(tag);

		switchButton = new Switch(context);
		// Without android:checkable="true" the switch is hidden but still built, so setChecked
		// still works and still notifies the listener.
		switchButton.setVisibility(checkable ? View.VISIBLE : View.GONE);
		switchButton.setOnCheckedChangeListener(new ItemSwitchListener(this));
		addView(switchButton);
	}

	/** Tells the row's listener, if any, that the switch changed. */
	abstract void onSwitchChanged(boolean checked);

	public void setChecked(boolean checked) {
		switchButton.setChecked(checked);
	}

	public void setTitleTextColor(int color) {
		titleText.setTextColor(color);
	}

	public void setSubTitleColor(int color) {
		subTitleText.setTextColor(color);
	}
}
