/*
 * Builds a screen's title bar in code. It is a FrameLayout holding a back-text view at the left
 * and a vertical title/subtitle column centred over the whole bar, so the title stays centred
 * whatever the width of the left text. Tapping the left text calls the owning activity's
 * onBackPressed through BackClickListener. The setters only change text, and the subtitle stays
 * GONE until setSubTitleText is called.
 */
package com.weldator.common.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.R;

/**
 * Title bar of a screen: a back button on the left (id back_btn) showing the left text, and the
 * title in the middle with an optional subtitle under it.
 */
public class CommonTitleBar extends FrameLayout {
	private final TextView leftText;
	private final TextView titleText;
	private final TextView subTitleText;

	public CommonTitleBar(Activity activity) {
		super(activity);
		// Padding is 8dp in pixels; at density 2.0 that is 16 px, so the bar is at least 96 px
		// (48dp) high.
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		setMinimumHeight(padding * 6);

		leftText = new TextView(activity);
		// The fixed id lets other code find the back view with findViewById.
		leftText.setId(R.id.back_btn);
		leftText.setGravity(Gravity.CENTER_VERTICAL);
		leftText.setPadding(padding, 0, padding, 0);
		leftText.setOnClickListener(new BackClickListener(activity));
		// MATCH_PARENT height makes the full bar height the touch area of the back text.
		addView(leftText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));

		LinearLayout titles = new LinearLayout(activity);
		titles.setOrientation(LinearLayout.VERTICAL);
		titles.setGravity(Gravity.CENTER_HORIZONTAL);
		titleText = new TextView(activity);
		titleText.setTextSize(18);
		titleText.setTypeface(Typeface.DEFAULT_BOLD);
		titles.addView(titleText);
		subTitleText = new TextView(activity);
		subTitleText.setTextSize(12);
		subTitleText.setVisibility(View.GONE);
		titles.addView(subTitleText);
		addView(titles, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void setTitleText(int resId) {
		titleText.setText(resId);
	}

	public void setTitleText(String text) {
		titleText.setText(text);
	}

	public void setLeftText(int resId) {
		leftText.setText(resId);
	}

	public void setLeftText(String text) {
		leftText.setText(text);
	}

	/** Shows the subtitle under the title. */
	public void setSubTitleText(String text) {
		subTitleText.setText(text);
		subTitleText.setVisibility(View.VISIBLE);
	}
}
