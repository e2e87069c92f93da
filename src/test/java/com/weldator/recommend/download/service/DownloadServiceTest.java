/*
 * Talks to the download service only through broadcasts. Requests go out as
 * com.weldator.ioslauncher.<action> with the package, game name and download address. Replies
 * (PAUSED_RETURN, QUERY_RETURN and download progress) are collected by the receiver registered in
 * setUp. The first test goes through go, pause, query, resume, finish and delete, checking the
 * file, RecommendManager's path and the DownloadTable row. The second test has no active network
 * and expects a GOING request to be answered as paused.
 */
package com.weldator.recommend.download.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;

import com.weldator.recommend.RecommendManager;
import com.weldator.recommend.RecommendServer;
import com.weldator.recommend.download.db.DownloadTable;
import com.weldator.recommend.download.util.AppEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
	private static final String PKG = "com.x.game1";
	/**
	 * The APK served for PKG is SIZE bytes of zeros, so a completed download must have exactly
	 * this length.
	 */
	private static final int SIZE = 4 * 1024 * 1024;
	private RecommendServer server;
	private Application app;
	private final List<Intent> received = new ArrayList<Intent>();
	private final BroadcastReceiver recorder = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			received.add(intent);
		}
	};

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = new RecommendServer();
		server.publish(SIZE, PKG);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.weldator.ioslauncher.STATUS_PAUSED_RETURN");
		filter.addAction("com.weldator.ioslauncher.STATUS_QUERY_RETURN");
		filter.addAction("com.weldator.iosapp.recommend_download_progress");
		app.registerReceiver(recorder, filter);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void send(String action) {
		Intent intent = new Intent("com.weldator.ioslauncher." + action);
		intent.putExtra("packagename", PKG);
		intent.putExtra("gamename", "Game1");
		intent.putExtra("downloadUrl", server.server.url("apk/" + PKG + ".apk"));
		app.sendBroadcast(intent);
		// Idling after the send lets the service's receiver handle the request on the main looper
		// before the next step.
		ShadowLooper.idleMainLooper();
	}

	/** The last broadcast of the action (with the extra's value, when given), waiting up to 10 s. */
	private Intent awaitBroadcast(String action, String extra, Object value) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			Intent found = null;
			for (Intent intent : received) {
				if (action.equals(intent.getAction()) && (extra == null || value.equals(intent.getExtras().get(extra)))) {
					found = intent;
				}
			}
			if (found != null) {
				return found;
			}
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		throw new AssertionError("no " + action);
	}

	private File apk() {
		return new File(AppEnvironment.getDownloadDir(app), PKG + ".apk");
	}

	@Test
	public void goPauseQueryResumeAndDelete() throws Exception {
		send("ACTION_STATUS_GOING");
		send("ACTION_STATUS_PAUSED");
		// The pause reply carries "pause" as the string "true", not as a boolean.
		assertEquals("true", awaitBroadcast("com.weldator.ioslauncher.STATUS_PAUSED_RETURN", null, null)
				.getStringExtra("pause"));
		send("ACTION_STATUS_QUERY");
		assertEquals(1, awaitBroadcast("com.weldator.ioslauncher.STATUS_QUERY_RETURN", null, null)
				.getIntExtra("downloadingstatus", -1));

		// resumed, the download runs to its end with progress, and the launcher finds the file
		send("ACTION_STATUS_GOING");
		// Waiting for 100 percent, rather than for the file, ensures the service has finished
		// before the length and the database row are read.
		awaitBroadcast("com.weldator.iosapp.recommend_download_progress", "percentage", 100);
		assertEquals(SIZE, apk().length());
		assertEquals(apk().getPath(), RecommendManager.getDownloadPath(app, PKG));
		// Reads this package's row of DownloadTable through the content resolver. Its ninth
		// projected column is compared with STATUS_DONE.
		Cursor row = app.getContentResolver().query(DownloadTable.CONTENT_URI, DownloadTable.PROJECTION,
				"dl_package_name=?", new String[] { PKG }, null);
		assertTrue(row.moveToFirst());
		assertEquals(DownloadTable.STATUS_DONE, row.getInt(8));
		row.close();

		send("ACTION_STATUS_DELETE");
		// The delete runs off the test thread, so the loop polls for up to 5 s until the file is
		// gone.
		for (int i = 0; i < 200 && apk().exists(); i++) {
			Thread.sleep(25);
		}
		assertFalse(apk().exists());
	}

	@Test
	public void offlineGoingAnswersPausedToTheLauncher() throws Exception {
		// With no active network, GOING has to be refused. The reply is PAUSED_RETURN naming the
		// package, and no file is created.
		Shadows.shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		send("ACTION_STATUS_GOING");
		Intent paused = awaitBroadcast("com.weldator.ioslauncher.STATUS_PAUSED_RETURN", null, null);
		assertEquals(PKG, paused.getStringExtra("packagename"));
		assertFalse(apk().exists());
	}
}
