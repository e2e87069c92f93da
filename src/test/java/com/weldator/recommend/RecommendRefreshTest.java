package com.weldator.recommend;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RecommendRefreshTest {
	private RecommendServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = new RecommendServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private int listUpdates() {
		int n = 0;
		for (Intent intent : Shadows.shadowOf(app).getBroadcastIntents()) {
			if ("com.weldator.iosapp.recommend_list_update".equals(intent.getAction())) {
				n++;
			}
		}
		return n;
	}

	private void waitForListUpdates(int count) throws InterruptedException {
		for (int i = 0; i < 200 && listUpdates() < count; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	private String cachedList() throws Exception {
		return new String(java.nio.file.Files.readAllBytes(
				new File(RecommendManager2.getCacheDir(app), "localCachedJson").toPath()), "UTF-8");
	}

	@Test
	public void refreshCachesListAndIconsAndFetchesAStaleCacheAgain() throws Exception {
		server.publish(10, "com.x.game1", "com.x.game2");
		RecommendManager.postRefresh(app);
		waitForListUpdates(1);
		assertTrue(listUpdates() >= 1);
		assertTrue(cachedList().contains("com.x.game2"));
		assertTrue(new File(RecommendManager2.getCacheDir(app), "com.x.game1.png").exists());

		// the hourly task, first run 10 s after the worker starts, fetches a stale list again
		server.publish(10, "com.x.game1", "com.x.game2", "com.x.game3");
		app.getSharedPreferences("needProcessRecommanded", 0).edit().putLong("tag-LastCacheTime", 1L).commit();
		ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
		waitForListUpdates(2);
		assertTrue(cachedList().contains("com.x.game3"));
		assertTrue(new File(RecommendManager2.getCacheDir(app), "com.x.game3.png").exists());
	}
}
