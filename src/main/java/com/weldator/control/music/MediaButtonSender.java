/*
 * Imitates a media-key press on a single player by broadcasting ACTION_MEDIA_BUTTON twice, first
 * down and then up.
 */
package com.weldator.control.music;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;

/**
 * Sends a media key, pressed and released, to one player's MEDIA_BUTTON receiver.
 */
public final class MediaButtonSender {

	public static void sendKey(Context context, int keyCode, String packageName) {
		long time = SystemClock.uptimeMillis();
		// Both events use one timestamp as down time and event time, so the pair reads as an
		// instant press.
		send(context, new KeyEvent(time, time, KeyEvent.ACTION_DOWN, keyCode, 0), packageName);
		send(context, new KeyEvent(time, time, KeyEvent.ACTION_UP, keyCode, 0), packageName);
	}

	private static void send(Context context, KeyEvent event, String packageName) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
		// setPackage limits delivery to that package's receivers; an ordered broadcast reaches
		// them one at a time.
		intent.setPackage(packageName);
		intent.putExtra(Intent.EXTRA_KEY_EVENT, event);
		context.sendOrderedBroadcast(intent, null);
	}
}
