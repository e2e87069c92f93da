/*
 * Closes the shake guide: it first hands the noMoreChecked value to setNoMoreShow, then hides the
 * inflated guide through its stub.
 */
package com.weldator.recommend.activity;

import android.view.View;
import android.view.ViewStub;

final class ShakeButtonClickListener implements View.OnClickListener {
	final RecommendActivity activity;
	final ViewStub shakeStub;

	ShakeButtonClickListener(RecommendActivity recommendActivity, ViewStub guideStub) {
		activity = recommendActivity;
		shakeStub = guideStub;
	}

	public final void onClick(View view) {
		RecommendActivity.setNoMoreShow(activity, activity.noMoreChecked);
		shakeStub.setVisibility(View.GONE);
	}
}
