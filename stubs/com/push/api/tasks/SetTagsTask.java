// Stand-in for the push-message SDK's set-tags task (com.push.api.tasks.SetTagsTask): adds the tags
// to the locally kept set.
package com.push.api.tasks;

import android.content.Context;

import java.util.List;
import java.util.Set;

public class SetTagsTask extends PushTask {
	final List<String> tags;

	public SetTagsTask(Context context, List<String> tags) {
		super(context);
		this.tags = tags;
	}

	@Override
	void run() {
		Set<String> stored = readTags(context);
		stored.addAll(tags);
		writeTags(context, stored);
	}
}
