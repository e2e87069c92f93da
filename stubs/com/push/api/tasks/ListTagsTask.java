// Stand-in for the push-message SDK's list-tags task (com.push.api.tasks.ListTagsTask): sends the
// locally kept tags to this app's PushMessageReceiver, which hands them to onListTags.
package com.push.api.tasks;

import android.content.Context;
import android.content.Intent;

import com.push.client.receiver.PushMessageReceiver;

import java.util.ArrayList;

public class ListTagsTask extends PushTask {

	public ListTagsTask(Context context) {
		super(context);
	}

	@Override
	void run() {
		Intent intent = new Intent(PushMessageReceiver.ACTION_LIST_TAGS);
		intent.setPackage(context.getPackageName());
		intent.putStringArrayListExtra(PushMessageReceiver.EXTRA_TAGS,
				new ArrayList<String>(readTags(context)));
		context.sendBroadcast(intent);
	}
}
