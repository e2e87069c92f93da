/*
 * Shows the shake guide at most once per activity instance, and never when the saved preference
 * asks not to show it again. It inflates the guide from its ViewStub and wires three listeners.
 * These are a touch listener on the guide's layout, the checkbox that records the user's choice in
 * noMoreChecked, and the button that passes that choice to setNoMoreShow and hides the guide.
 */
package com.weldator.recommend.activity;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

final class ShakeLayoutInflater implements Runnable {
	final RecommendActivity activity;

	ShakeLayoutInflater(RecommendActivity recommendActivity) {
		activity = recommendActivity;
	}

	@Override
	public final void run() {
		SharedPreferences prefs = activity.getSharedPreferences(
				"recommend_no_more_show",
				activity.MODE_PRIVATE);
		// A missing key reads as false, so the guide is shown when nothing has been saved yet.
		boolean noMoreShow = prefs.getBoolean("RECOMMEND_NO_MORE_SHOW", false);
		Log.e("jdoe", "is Frist = " + noMoreShow);
		// Show the shake guide only once, unless the user asked not to see it again
		if(!activity.shakeGuideShown && !noMoreShow){
			// The flag is set first so that later runs skip the stub, which leaves the view tree
			// once it is inflated.
			activity.shakeGuideShown = true;
			ViewStub shakeStub = (ViewStub) activity
					.findViewById(activity.getViewId("recommend_shake_layout"));
			shakeStub.inflate();
			((LinearLayout) activity
					.findViewById(activity.getViewId("recommend_shake_linearlayout")))
					.setOnTouchListener(new ShakeLayoutTouchListener(activity));

			((CheckBox) activity
					.findViewById(activity.getViewId("recommend_cb_nomore")))
					.setOnCheckedChangeListener(new NoMoreCheckedListener(activity));
			((Button) activity
					.findViewById(activity.getViewId("recommend_shake_btn")))
					.setOnClickListener(new ShakeButtonClickListener(activity,shakeStub));
		}
		
	}
}
