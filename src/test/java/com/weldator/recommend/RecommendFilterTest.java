/*
 * Checks which entries of the recommendation list survive filtering. The device's network country
 * is set to "gb", and one package is registered as installed with a launcher activity. A
 * hand-written index.json then replaces the list, because publish always writes category Game and
 * countries US,GB,CN. postAddRecommend is called with a report naming one package, and the
 * callback's Vector is collected, with a latch marking when it arrived.
 */
package com.weldator.recommend;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RecommendFilterTest {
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

	private static String entry(String key, String pkg, String category, String countries) {
		return "\"" + key + "\":{\"packageName\":\"" + pkg + "\",\"title\":\"T\",\"name\":\"T\",\"gameName\":\"T\","
				+ "\"category\":\"" + category + "\",\"countries\":\"" + countries + "\",\"description\":\"\","
				+ "\"iconUrl\":\"http://127.0.0.1/i/" + pkg + ".png\",\"downloadUrl\":\"http://127.0.0.1/a.apk\"}";
	}

	@Test
	public void listKeepsOnlyAppsForThisCountryNotLaunchersNotInstalledNotReported() throws Exception {
		// The ISO code is lowercase while the entries use "GB", so com.x.good can only pass if
		// that comparison ignores case.
		Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("gb");
		ShadowPackageManager pm = Shadows.shadowOf(app.getPackageManager());
		ComponentName chess = new ComponentName("com.example.chess", "com.example.chess.ChessActivity");
		// A MAIN/LAUNCHER filter on this activity makes com.example.chess an installed app to the
		// package manager, so entry 4 is expected to drop out although it matches the country.
		pm.addActivityIfNotPresent(chess);
		IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(chess, main);
		// Trace of the expected result: entry 1 is kept; 2 has category Launcher; 3 lacks GB; 4 is
		// installed; 5 is reported below; 6 repeats com.x.good. The singleton list thus also
		// requires the duplicate package to appear only once.
		String json = "{\"apps\":{" + entry("1", "com.x.good", "Game", "US,GB") + ","
				+ entry("2", "com.x.launcher", "Launcher", "GB") + "," + entry("3", "com.x.elsewhere", "Game", "US,CN")
				+ "," + entry("4", "com.example.chess", "Game", "GB") + "," + entry("5", "com.x.reported", "Game", "GB")
				+ "," + entry("6", "com.x.good", "Game", "GB") + "}}";
		FileOutputStream out = new FileOutputStream(new File(server.folder, "recommend/index.json"));
		out.write(json.getBytes("UTF-8"));
		out.close();

		final List<String> result = new ArrayList<String>();
		final CountDownLatch done = new CountDownLatch(1);
		Intent report = new Intent();
		report.putExtra("KEY_REQUEST_RECOMMEND_APP_APPS_IN_OTHER_CONTAINER", "com.x.reported");
		RecommendManager.postAddRecommend(app, new RecommendCallback() {
			public void onAppsReady(Vector apps) {
				for (Object each : apps) {
					result.add(((App) each).packageName);
				}
				done.countDown();
			}
		}, report);
		// If the callback never comes within 10 s, the await just returns, and the assertion fails
		// on the empty list.
		done.await(10, TimeUnit.SECONDS);
		assertEquals(Collections.singletonList("com.x.good"), result);
	}
}
