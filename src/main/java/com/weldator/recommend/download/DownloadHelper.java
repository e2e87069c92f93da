/*
 * Process-wide registry of download tasks keyed by package name, split into running and paused
 * maps, and the hub that forwards task events to observers as bundles. DownloadTask adds itself to
 * runningTasks when built; pause and cancel move it between maps and set flags that the task's
 * read loop checks, so the task thread itself finishes the file and row work. Both maps are
 * concurrent because task threads and callers touch them at the same time.
 */
package com.weldator.recommend.download;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.weldator.recommend.download.db.DownloadTable;
import com.weldator.recommend.download.util.AppEnvironment;
import com.weldator.recommend.resource.ResourceIdResolver;

import java.io.File;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the download tasks by package and reports their progress to its observers as bundles
 * (key_message_type, key_package_name, key_game_name, key_percentage, key_exception).
 */
public class DownloadHelper extends Observable {
	private static DownloadHelper instance;

	public final Context context;
	public final Map<String, DownloadTask> runningTasks = new ConcurrentHashMap<String, DownloadTask>();
	public final Map<String, DownloadTask> pausedTasks = new ConcurrentHashMap<String, DownloadTask>();

	private DownloadHelper(Context context) {
		// Keeps the application context, so the singleton does not hold on to whichever activity
		// first asked for it.
		this.context = context.getApplicationContext();
	}

	/**
	 * Synchronized so two threads asking at once share one instance; the context of every later
	 * call is ignored.
	 */
	public static synchronized DownloadHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadHelper(context);
		}
		return instance;
	}

	public boolean hasActiveTasks() {
		// Only running tasks count; paused ones do not.
		return !runningTasks.isEmpty();
	}

	/** Pauses every running task. */
	public void releaseTasks() {
		// Iterating a ConcurrentHashMap key set while pauseTask removes from it is allowed and
		// does not throw.
		for (String packageName : runningTasks.keySet()) {
			pauseTask(packageName);
		}
	}

	/** Stops the package's download, keeping its file for a resume, and tells the launcher. */
	public void pauseTask(String packageName) {
		// Removing first means a second pause of the same package finds nothing and only
		// rebroadcasts.
		DownloadTask task = runningTasks.remove(packageName);
		if (task != null) {
			// Taken under the task's own lock, the one its progress step holds, so once the flag
			// is set no further progress is sent.
			synchronized (task) {
				task.stopped = true;
			}
			pausedTasks.put(packageName, task);
		}
		// The broadcast goes out even when no running task was found.
		Intent intent = new Intent("com.weldator.ioslauncher.STATUS_PAUSED_RETURN");
		intent.putExtra("packagename", packageName);
		intent.putExtra("pause", "true");
		context.sendBroadcast(intent);
	}

	/** Stops the package's download and deletes its file and row. */
	public void cancelTask(String packageName) {
		DownloadTask task = runningTasks.remove(packageName);
		pausedTasks.remove(packageName);
		// A running task deletes its own file and row once its loop stops; with no running task
		// they are removed here at once.
		if (task != null) {
			task.cancelled = true;
			task.stopped = true;
		} else {
			deleteDownload(packageName);
		}
		// Reports message type 160 with percentage 0 whether or not a task existed.
		report(160, packageName, null, 0, -1);
	}

	void deleteDownload(String packageName) {
		Cursor c = context.getContentResolver().query(DownloadTable.CONTENT_URI, DownloadTable.PROJECTION,
				DownloadTable.DL_PACKAGE_NAME + "=?", new String[] { packageName }, null);
		if (c != null) {
			// Column 7 is used as the file name inside the download folder; a row without one
			// deletes no file.
			if (c.moveToFirst() && c.getString(7) != null) {
				new File(AppEnvironment.getDownloadDir(context), c.getString(7)).delete();
			}
			c.close();
		}
		// The row is deleted by package name even when no file was found.
		context.getContentResolver().delete(DownloadTable.CONTENT_URI, DownloadTable.DL_PACKAGE_NAME + "=?",
				new String[] { packageName });
	}

	/**
	 * {status, percentage} of the package: status 0 downloading, 1 paused, 2 neither (then the
	 * percentage is the one given).
	 */
	public int[] getStatus(String packageName, int percentage) {
		// Running takes precedence over paused; a package in neither map with 40 passed in gives
		// {2, 40}.
		DownloadTask task = runningTasks.get(packageName);
		if (task != null) {
			return new int[] { 0, task.percentage };
		}
		task = pausedTasks.get(packageName);
		if (task != null) {
			return new int[] { 1, task.percentage };
		}
		return new int[] { 2, percentage };
	}

	public String getStringResource(String name) {
		// Initialises the resolver and looks the string id up by name on every call.
		ResourceIdResolver.init(context);
		return context.getString(ResourceIdResolver.getResourceId(ResourceIdResolver.STRING_TYPE, name));
	}

	void report(int messageType, String packageName, String gameName, int percentage, int exception) {
		Bundle bundle = new Bundle();
		bundle.putInt("key_message_type", messageType);
		bundle.putString("key_package_name", packageName);
		bundle.putString("key_game_name", gameName);
		bundle.putInt("key_percentage", percentage);
		bundle.putInt("key_exception", exception);
		// Observable sends nothing unless setChanged is called before notifyObservers.
		setChanged();
		// Observers are called synchronously on the reporting thread, which for progress is the
		// download thread.
		notifyObservers(bundle);
	}
}
