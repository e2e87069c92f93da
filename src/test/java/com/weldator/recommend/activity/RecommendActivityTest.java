/*
 * Drives the recommendation screen from the launcher to a finished download. setUp publishes
 * eleven games with 64 KiB APKs and records ACTION_ADD_RECOMMEND_APP and ACTION_STATUS_GOING
 * broadcasts. The test opens RecommendActivity from the launcher's entry and waits for its list
 * and icons. It then checks the grid, reorders the list with the "more" button and with shake
 * events, opens one app's detail, and presses download. Last, it waits for the GOING broadcast and
 * for the APK to reach its full size.
 */
package com.weldator.recommend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Vibrator;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.Home;
import com.weldator.iosapp.kulauncher.SampleApps;
import com.weldator.iosapp.kulauncher.ThemeApplyTest;
import com.weldator.recommend.App;
import com.weldator.recommend.RecommendServer;
import com.weldator.recommend.download.util.AppEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {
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
		// Eleven packages, com.x.game0 to com.x.game10, all with the same country and category, so
		// the count shown on screen depends on the screen's own source rather than on filtering.
		String[] packages = new String[11];
		for (int i = 0; i < packages.length; i++) {
			packages[i] = "com.x.game" + i;
		}
		server.publish(64 * 1024, packages);
		IntentFilter filter = new IntentFilter("com.weldator.ioslauncher.ACTION_ADD_RECOMMEND_APP");
		filter.addAction("com.weldator.ioslauncher.ACTION_STATUS_GOING");
		app.registerReceiver(recorder, filter);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * what selects the condition: 0 waits for a non-empty list; 1 waits for the icons of items 0
	 * and 2, so it needs at least three apps. Each of the 400 passes idles the main looper for 50
	 * ms of its clock and sleeps 20 ms for real, so background loads can finish. On time-out it
	 * fails with the code.
	 */
	private static void idleUntil(RecommendActivity activity, int what) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			if ((what == 0 && activity.apps.size() > 0)
					|| (what == 1 && ((App) activity.apps.get(0)).icon != null && ((App) activity.apps.get(2)).icon != null)) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out " + what);
	}

	/**
	 * Package names in their current order, used to tell a reorder from no change.
	 */
	private static List<String> names(RecommendActivity activity) {
		List<String> names = new ArrayList<String>();
		for (Object app : activity.apps) {
			names.add(((App) app).packageName);
		}
		return names;
	}

	/**
	 * Only the x axis varies, and the timestamp is fixed at 1, so the shake detector must be using
	 * something other than the event time to space the events; the test supplies real 120 ms
	 * sleeps between them.
	 */
	private static SensorEvent accel(float x) {
		return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { x, 0f, 0f }).setTimestamp(1L).build();
	}

	@Test
	public void theLaunchersEntryOpensTheScreenWhichShufflesAndDownloadsFromTheDetail() throws Exception {
		SampleApps.install();
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		ThemeApplyTest.idle(home);
		// the launcher's recommend entry starts the screen by its action
		home.folderController.launchItem(ThemeApplyTest.find(home, "com.umobi.android.embedbrowser.EmbedBrowserActivity"), 0, false);
		Intent started = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(RecommendActivity.recommendAction, started.getAction());
		RecommendActivity activity = Robolectric.buildActivity(RecommendActivity.class, started).setup().get();
		idleUntil(activity, 0);
		// the default source gives three eligible apps of the eleven
		assertEquals(3, activity.apps.size());
		assertEquals(3, activity.shelfGrid.getAdapter().getCount());
		idleUntil(activity, 1);
		// Measuring and laying out the grid at 480×800 makes it create child views, so
		// getChildAt(0) is not null.
		activity.shelfGrid.measure(480, 800);
		activity.shelfGrid.layout(0, 0, 480, 800);
		TextView name = (TextView) activity.shelfGrid.getChildAt(0).findViewById(activity.getViewId("item_name"));
		assertEquals(((App) activity.apps.get(0)).name, name.getText().toString());

		// "more" and a shake shuffle the list
		List<String> before = names(activity);
		// A shuffle may return the same order, so the button is pressed up to 20 times until the
		// order changes. The set check below then proves that only the order changed.
		for (int i = 0; i < 20 && before.equals(names(activity)); i++) {
			activity.findViewById(activity.getViewId("btn_more_layout")).performClick();
		}
		assertFalse(before.equals(names(activity)));
		assertEquals(new HashSet<String>(before), new HashSet<String>(names(activity)));
		before = names(activity);
		// The first event at x = 0 sets a baseline. The loop then alternates 300 and 0, 120 ms
		// apart, for up to 20 events until a shake reorders the list.
		activity.shakeDetector.onSensorChanged(accel(0f));
		for (int i = 1; i <= 20 && before.equals(names(activity)); i++) {
			Thread.sleep(120);
			activity.shakeDetector.onSensorChanged(accel(i % 2 == 1 ? 300f : 0f));
		}
		assertFalse(before.equals(names(activity)));
		// A shake is also expected to vibrate for 500 ms.
		assertEquals(500L, Shadows.shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE))
				.getMilliseconds());

		// tapping an app shows its detail; its download button starts the download
		App first = (App) activity.apps.get(0);
		activity.shelfGrid.performItemClick(activity.shelfGrid.getChildAt(0), 0, 0);
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isDetailShown);
		assertEquals(first.name, ((TextView) activity.findViewById(activity.getViewId("product_title"))).getText().toString());
		assertTrue(((TextView) activity.findViewById(activity.getViewId("body"))).getText().toString()
				.endsWith(first.description));
		activity.findViewById(activity.getViewId("buy_button")).performClick();
		// Two seconds of main-looper time let the detail close and the download request go out.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertFalse(activity.isDetailShown);
		Intent going = null;
		// The last matching broadcast is taken, so an earlier GOING for another package cannot
		// satisfy the check.
		for (Intent intent : received) {
			if ("com.weldator.ioslauncher.ACTION_STATUS_GOING".equals(intent.getAction())) {
				going = intent;
			}
		}
		assertNotNull(going);
		assertEquals(first.packageName, going.getStringExtra("packagename"));
		File apk = new File(AppEnvironment.getDownloadDir(app), first.packageName + ".apk");
		// The file grows while it downloads, so the loop polls up to 200 × 25 ms = 5 s until it
		// reaches the served 64 KiB.
		for (int i = 0; i < 200 && apk.length() < 64 * 1024; i++) {
			Thread.sleep(25);
		}
		assertEquals(64 * 1024, apk.length());
	}
}
