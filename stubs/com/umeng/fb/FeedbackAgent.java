// Stand-in for the Umeng feedback SDK (com.umeng.fb.FeedbackAgent). It opens nothing and sends nothing.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
	final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void startFeedbackActivity() {
	}
}
