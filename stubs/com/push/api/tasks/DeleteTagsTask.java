// Stand-in for the push-message SDK's delete-tags task (com.push.api.tasks.DeleteTagsTask): removes
// the tags from the locally kept set.
package com.push.api.tasks;

import android.content.Context;

import java.util.List;
import java.util.Set;

public class DeleteTagsTask extends PushTask {
	final List<String> tags;

	public DeleteTagsTask(Context context, List<String> tags) {
		super(context);
		this.tags = tags;
	}

	@Override
	void run() {
		Set<String> stored = readTags(context);
		stored.removeAll(tags);
		writeTags(context, stored);
	}
}
