/*
 * Keeps the activity it was built with and calls its onBackPressed on every click, so any back
 * handling that activity overrides also runs for the title bar button.
 */
package com.weldator.common.view;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's back button: it goes back as the back key does.
 */
final class BackClickListener implements View.OnClickListener {
	final Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}
}
