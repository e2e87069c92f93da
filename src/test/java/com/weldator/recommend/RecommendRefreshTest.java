/*
 * Checks that a refresh stores the recommendation list and its icons in RecommendLoader's cache
 * directory and broadcasts recommend_list_update. The first test refreshes through
 * RecommendManager, republishes a longer list, and marks the cache as old through its preference.
 * It then runs RecommendRefreshTask directly and expects the new package to be cached. The second
 * test has no wifi and one missing icon, and expects the other icon to be cached anyway. Because
 * the background work outlives a test, setUp clears the shared updating flag, and the second test
 * drains the workers before it ends.
 */
package com.weldator.recommend;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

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
public class RecommendRefreshTest {
	private RecommendServer server;
	private Application app;
	/**
	 * Counts recommend_list_update broadcasts. A wait compares its size from before and after an
	 * action, rather than to zero.
	 */
	private final List<Intent> updates = new ArrayList<Intent>();
	private final BroadcastReceiver recorder = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updates.add(intent);
		}
	};

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = new RecommendServer();
		app.registerReceiver(recorder, new IntentFilter("com.weldator.iosapp.recommend_list_update"));
		// an update left running by an earlier test of this process ends with that test
		CachedJsonUpdater.updating = false;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private int listUpdates() {
		return updates.size();
	}

	/** Waits until the promoted cache lists pkg and a list update followed. */
	private void waitForCachedList(String pkg, int updatesBefore) throws Exception {
		for (int i = 0; i < 200 && !(cachedList().contains(pkg) && listUpdates() > updatesBefore); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	private String cachedList() throws Exception {
		File file = new File(RecommendLoader.getCacheDir(app), "localCachedJson");
		// A missing cache file reads as an empty string, so contains(...) stays false until the
		// first write.
		return file.exists() ? new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8") : "";
	}

	@Test
	public void refreshCachesListAndIconsAndFetchesAStaleCacheAgain() throws Exception {
		server.publish(10, "com.x.game1", "com.x.game2");
		int updates = listUpdates();
		RecommendManager.postRefresh(app);
		waitForCachedList("com.x.game2", updates);
		assertTrue(cachedList().contains("com.x.game2"));
		assertTrue(listUpdates() > updates);
		assertTrue(new File(RecommendLoader.getCacheDir(app), "com.x.game1.png").exists());

		// the hourly refresh task fetches a stale list again
		server.publish(10, "com.x.game1", "com.x.game2", "com.x.game3");
		// A last-cache time of 1 ms after the epoch makes the stored list look far older than any
		// refresh interval, so the task has to fetch again rather than keep the cache.
		app.getSharedPreferences("needProcessRecommanded", 0).edit().putLong("tag-LastCacheTime", 1L).commit();
		updates = listUpdates();
		// run() is called on the test thread, not scheduled, so this checks what one pass of the
		// task does by itself.
		new RecommendRefreshTask(app).run();
		waitForCachedList("com.x.game3", updates);
		assertTrue(cachedList().contains("com.x.game3"));
		assertTrue(listUpdates() > updates);
		assertTrue(new File(RecommendLoader.getCacheDir(app), "com.x.game3.png").exists());
	}

	@Test
	public void refreshWithoutWifiAndWithAMissingIconCachesTheOtherIcons() throws Exception {
		// a device without wifi hardware, on mobile data; the first app's icon is not served
		Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		server.publish(10, "com.x.game4", "com.x.game5");
		// Removing the file makes the first icon's address fail, so the test shows that one failed
		// icon does not stop the next one from being cached.
		new File(server.folder, "icons/com.x.game4.png").delete();
		RecommendManager.postRefresh(app);
		File icon = new File(RecommendLoader.getCacheDir(app), "com.x.game5.png");
		// This poll does not idle the main looper, because the icon file is written off the main
		// thread.
		for (int i = 0; i < 200 && !icon.exists(); i++) {
			Thread.sleep(50);
		}
		assertTrue(icon.exists());
		// Leaves no refresh task running or queued once the test returns.
		RecommendServer.quietWorker();
	}
}
