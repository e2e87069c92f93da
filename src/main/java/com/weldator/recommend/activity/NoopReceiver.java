/*
 * A broadcast receiver tied to the activity that ignores every intent it receives, so registering
 * it has no effect beyond the registration itself.
 */
package com.weldator.recommend.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NoopReceiver extends BroadcastReceiver {
	final RecommendActivity activity;

	private NoopReceiver(RecommendActivity activity) {
		this.activity = activity;
	}

	NoopReceiver(RecommendActivity hostActivity, byte unused) {
		this(hostActivity);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
	}
}
