// Part of the stand-in for the push-message SDK's tag tasks (com.push.api.tasks): the tags are kept
// locally in a SharedPreferences file of their own, and nothing is sent to a server.
package com.push.api.tasks;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public abstract class PushTask {
	private static final String PREFS_NAME = "push_tags";
	private static final String KEY_TAGS = "tags";

	final Context context;

	PushTask(Context context) {
		this.context = context;
	}

	abstract void run();

	static Set<String> readTags(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return new HashSet<String>(prefs.getStringSet(KEY_TAGS, new HashSet<String>()));
	}

	static void writeTags(Context context, Set<String> tags) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		prefs.edit().putStringSet(KEY_TAGS, tags).commit();
	}
}
