/*
 * Horizontal row of round indicator views: setTotalCount rebuilds the children, setSelectedDot
 * recolours all of them, and the selected index survives a rebuild while it is still in range.
 */
package com.weldator.recommend.activity.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page; the selected page's dot is dark.
 */
public class DotPagerView extends LinearLayout {
	private int selected;

	public DotPagerView(Context context) {
		this(context, null);
	}

	public DotPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setTotalCount(int count) {
		removeAllViews();
		// Dots are 8 dp square, truncated; at density 1.5 that is 12 px, with a 6 px margin on
		// each side.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			View dot = new View(getContext());
			LayoutParams params = new LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			addView(dot, params);
		}
		// Keeps the old selection if there are still enough dots, otherwise falls back to the
		// first; with zero dots nothing is coloured.
		setSelectedDot(selected < count ? selected : 0);
	}

	public void setSelectedDot(int position) {
		selected = position;
		for (int i = 0; i < getChildCount(); i++) {
			// Every call builds a fresh oval drawable for each dot; a position outside 0..count-1
			// leaves every dot light.
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == position ? 0xFF333333 : 0xFFBBBBBB);
			getChildAt(i).setBackgroundDrawable(dot);
		}
	}
}
