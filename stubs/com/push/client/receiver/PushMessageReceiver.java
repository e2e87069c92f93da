// Stand-in for the push-message SDK's receiver (com.push.client.receiver.PushMessageReceiver).
// No push server exists: the bind action calls onBind with code 0, and the list-tags action, sent by
// com.push.api.tasks.ListTagsTask, calls onListTags with code 0 and the locally kept tags.
package com.push.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {
	public static final String ACTION_BIND = "com.push.action.BIND";
	public static final String ACTION_LIST_TAGS = "com.push.action.LIST_TAGS";
	public static final String EXTRA_TAGS = "tags";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_BIND.equals(action)) {
			onBind(context, 0);
		} else if (ACTION_LIST_TAGS.equals(action)) {
			onListTags(context, 0, intent.getStringArrayListExtra(EXTRA_TAGS));
		}
	}

	public abstract void onBind(Context context, int errorCode);

	public abstract void onListTags(Context context, int errorCode, List tags);
}
