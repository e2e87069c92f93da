/*
 * Thread that downloads one package's file, appending to a partial file when one exists and
 * recording size and status in the download table before, on error and after. Construction
 * registers the task in the helper's running map; run locks on the interned package name so two
 * tasks for one package never write the file at once. The read loop ends when the helper sets
 * stopped, and then the end state decides: cancelled deletes, stopped saves a paused row,
 * otherwise the row is marked done and completion is reported.
 */
package com.weldator.recommend.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.weldator.recommend.download.db.DownloadTable;
import com.weldator.recommend.download.util.AppEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one package's APK into AppEnvironment's download folder as "<package>.apk", resuming
 * a partial file with a Range request. Progress goes to the launcher as
 * com.weldator.iosapp.recommend_download_progress (packagename, percentage) and to the listener.
 */
public class DownloadTask extends Thread {
	/**
	 * Holds the task maps and deleteDownload, while listener receives the report calls; both are
	 * DownloadHelper and may be the same object.
	 */
	private final DownloadHelper manager;
	private final Context context;
	private final DownloadHelper listener;
	private final String packageName;
	private final String gameName;
	private final String downloadUrl;
	private final String iconUrl;
	/**
	 * Starts as the caller's size, then is replaced from the response by done plus Content-Length,
	 * or -1 when the length is unknown.
	 */
	private long fileSize;

	/**
	 * Volatile so flags set by the helper on another thread are seen by the read loop.
	 */
	volatile boolean stopped;
	volatile boolean cancelled;
	/**
	 * Last whole percent reported; DownloadHelper.getStatus also reads it from other threads.
	 */
	volatile int percentage;

	public DownloadTask(DownloadHelper manager, Context context, DownloadHelper listener, String packageName,
			String gameName, String downloadUrl, String iconUrl, long fileSize) {
		super("download-" + packageName);
		this.manager = manager;
		this.context = context.getApplicationContext();
		this.listener = listener;
		this.packageName = packageName;
		this.gameName = gameName;
		this.downloadUrl = downloadUrl;
		this.iconUrl = iconUrl;
		this.fileSize = fileSize;
		// Registering before the thread starts means getStatus already reports the package as
		// downloading.
		manager.runningTasks.put(packageName, this);
	}

	@Override
	public void run() {
		// a resumed download waits until the paused one has written its last chunk
		synchronized (packageName.intern()) {
			download();
		}
	}

	private void download() {
		// With no URL the task drops itself from the running map, reports 152 and writes no row.
		if (downloadUrl == null || downloadUrl.length() == 0) {
			manager.runningTasks.remove(packageName);
			listener.report(152, packageName, gameName, 0, -1);
			return;
		}
		String fileName = packageName + ".apk";
		File file = new File(AppEnvironment.getDownloadDir(context), fileName);
		file.getParentFile().mkdirs();
		// Bytes already on disk become the resume point; a missing file starts at 0.
		long done = file.exists() ? file.length() : 0;
		// The row is marked running, with the current size, before any network work.
		saveRow(fileName, done, DownloadTable.STATUS_RUNNING);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			if (done > 0) {
				// Asks only for the missing tail: with 300000 bytes on disk the header is
				// bytes=300000-.
				conn.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int code = conn.getResponseCode();
			if (code != 200 && code != 206) {
				throw new IOException("HTTP " + code);
			}
			// A 200 means the server sent the whole file, so counting restarts and the file is
			// overwritten rather than appended to.
			if (code == 200) {
				done = 0;
			}
			long length = conn.getContentLength();
			// For a 206 the length is only the tail: 300000 done plus 700000 left gives 1000000;
			// an unknown length turns off percentages.
			fileSize = length < 0 ? -1 : done + length;
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file, done > 0);
			byte[] buf = new byte[8192];
			int n;
			// stopped is checked before each read, so a pause or cancel takes effect after the
			// chunk already read is written.
			while (!stopped && (n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				done += n;
				// a paused download sends no more progress: it would arrive after the pause, which
				// DownloadHelper.pauseTask sets under this task's lock
				synchronized (this) {
					// Reports only when the whole percent changes and before the end: with 1000000
					// total, 15000 done gives 1; reaching the total is left to the completion
					// branch.
					if (!stopped && fileSize > 0 && (int) (done * 100 / fileSize) != percentage && done < fileSize) {
						percentage = (int) (done * 100 / fileSize);
						sendProgress();
						listener.report(156, packageName, gameName, percentage, -1);
					}
				}
			}
			out.close();
			in.close();
			// cancelled is checked before stopped because cancelTask sets both.
			if (cancelled) {
				manager.deleteDownload(packageName);
			} else if (stopped) {
				// A paused task stays where pauseTask put it; only its row is updated here.
				saveRow(fileName, done, DownloadTable.STATUS_PAUSED);
			} else {
				// Leaving the running map before the done row is written means getStatus then
				// answers neither.
				manager.runningTasks.remove(packageName);
				percentage = 100;
				saveRow(fileName, done, DownloadTable.STATUS_DONE);
				sendProgress();
				listener.report(157, packageName, gameName, 100, -1);
			}
		} catch (IOException e) {
			// Moves the task to the paused map only if it was still running, so a task already
			// paused or cancelled is not put back.
			if (manager.runningTasks.remove(packageName) != null) {
				manager.pausedTasks.put(packageName, this);
			}
			// The row size is taken from the file on disk, the point a later resume continues
			// from.
			saveRow(fileName, file.length(), DownloadTable.STATUS_PAUSED);
			// Reports 158 with the last percentage and exception value 1.
			listener.report(158, packageName, gameName, percentage, 1);
			// Sends the same paused broadcast as pauseTask, so the launcher sees the package as
			// paused.
			Intent paused = new Intent("com.weldator.ioslauncher.STATUS_PAUSED_RETURN");
			paused.putExtra("packagename", packageName);
			paused.putExtra("pause", "true");
			context.sendBroadcast(paused);
		} finally {
			if (conn != null) {
				// Disconnecting here releases the connection on every path, including a thrown
				// IOException.
				conn.disconnect();
			}
		}
	}

	private void sendProgress() {
		Intent intent = new Intent("com.weldator.iosapp.recommend_download_progress");
		intent.putExtra("packagename", packageName);
		intent.putExtra("percentage", percentage);
		context.sendBroadcast(intent);
	}

	/**
	 * Upserts the package's row: updates by package name and inserts only when no row matched.
	 */
	private void saveRow(String fileName, long currentSize, int status) {
		ContentValues values = new ContentValues();
		values.put(DownloadTable.DL_PACKAGE_NAME, packageName);
		values.put(DownloadTable.DL_GAME_NAME, gameName);
		values.put(DownloadTable.DL_URL, downloadUrl);
		values.put(DownloadTable.DL_ICON_URL, iconUrl);
		// Writes the current fileSize field, so a row saved before the response holds the caller's
		// size and later rows the computed one or -1.
		values.put(DownloadTable.DL_TOTAL_SIZE, fileSize);
		values.put(DownloadTable.DL_CURRENT_SIZE, currentSize);
		values.put(DownloadTable.DL_FILE_NAME, fileName);
		values.put(DownloadTable.DL_STATUS, status);
		if (context.getContentResolver().update(DownloadTable.CONTENT_URI, values,
				DownloadTable.DL_PACKAGE_NAME + "=?", new String[] { packageName }) == 0) {
			context.getContentResolver().insert(DownloadTable.CONTENT_URI, values);
		}
	}
}
