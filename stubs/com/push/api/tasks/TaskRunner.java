// Stand-in for the push-message SDK's task runner (com.push.api.tasks.TaskRunner): runs the task at
// once on the calling thread, against the locally kept tags.
package com.push.api.tasks;

import android.content.Context;

public class TaskRunner {
	public static void execute(PushTask task, Context context) {
		task.run();
	}
}
