/*
 * Checks the add-recommendation path from report to shortcut broadcast. Three games are published,
 * and a report naming two apps already in folders is posted. The receiver registered in setUp
 * collects each ACTION_ADD_RECOMMEND_APP broadcast that follows. The test asserts there is exactly
 * one shortcut, and that its package, download address and icon all come from the published list.
 */
package com.weldator.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddRecommendAppsTest {
	private RecommendServer server;
	private Application app;
	private final List<Intent> added = new ArrayList<Intent>();
	private final BroadcastReceiver recorder = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			added.add(intent);
		}
	};

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = new RecommendServer();
		app.registerReceiver(recorder, new IntentFilter("com.weldator.ioslauncher.ACTION_ADD_RECOMMEND_APP"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void reportedFolderAppsLeaveTheRemainingSlotsToShortcutsWithIcons() throws Exception {
		server.publish(10, "com.x.game1", "com.x.game2", "com.x.game3");
		Intent report = new Intent();
		// two apps in folders: of the three slots, one is left for a recommended shortcut
		report.putExtra("KEY_REQUEST_RECOMMEND_APP_APPS_IN_FOLDER", "com.y.mail;com.y.notes");
		RecommendManager.postAddRecommendIfEnabled(app, report);
		// Polls for up to 200 × 25 ms = 5 s and stops at the first broadcast. The main looper is
		// idled on each pass so that queued broadcasts reach the receiver.
		for (int i = 0; i < 200 && added.isEmpty(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		// The extra wait and idle give a second broadcast time to arrive if one was sent, so the
		// size check below would catch it.
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertEquals(1, added.size());
		Intent shortcut = added.get(0);
		assertTrue(shortcut.getStringExtra("packagename").startsWith("com.x.game"));
		// publish serves each APK at apk/<package>.apk, so the address must end with the
		// shortcut's own package name.
		assertTrue(shortcut.getStringExtra("downloadUrl").endsWith(shortcut.getStringExtra("packagename") + ".apk"));
		Bitmap icon = (Bitmap) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
		// 96 is the side of the square PNG that publish writes for every package.
		assertEquals(96, icon.getWidth());
	}
}
