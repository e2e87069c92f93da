// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent). Every call is a no-op:
// no event, session or device data is recorded or leaves the app.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
	}

	public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/**
	 * The flag is ignored in this stub, while the real Umeng agent uses it to switch its log
	 * output on.
	 */
	public static void setDebugMode(boolean debug) {
	}
}
