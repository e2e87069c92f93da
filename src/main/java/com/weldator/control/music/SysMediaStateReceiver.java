/*
 * A broadcast receiver whose only output is three static fields that MusicController.refresh
 * reads. The values carry over from one broadcast to the next for as long as the process lives.
 */
package com.weldator.control.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the track, artist and play state that players announce in their meta-changed and
 * play-state-changed broadcasts, for the music control to show.
 */
public class SysMediaStateReceiver extends BroadcastReceiver {
	public static String cachedTrack = "";
	public static String cachedArtist = "";
	public static boolean cachedPlaying;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the keys present are copied, so a broadcast carrying just "playing" keeps the last
		// track and artist.
		if (intent.hasExtra("track")) {
			cachedTrack = intent.getStringExtra("track");
		}
		if (intent.hasExtra("artist")) {
			cachedArtist = intent.getStringExtra("artist");
		}
		// Using the old value as the default leaves the play state unchanged when the broadcast
		// has no "playing" extra.
		cachedPlaying = intent.getBooleanExtra("playing", cachedPlaying);
	}
}
