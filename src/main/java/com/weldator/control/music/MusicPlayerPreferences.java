/*
 * Writes the selected package to the private "music_control" preferences under "selected_player";
 * commit writes synchronously before returning.
 */
package com.weldator.control.music;

import android.content.Context;

/**
 * The music control's own record of the chosen player package.
 */
public final class MusicPlayerPreferences {

	public static void saveSelectedPlayer(Context context, String packageName) {
		context.getSharedPreferences("music_control", Context.MODE_PRIVATE).edit().putString("selected_player", packageName).commit();
	}
}
