/*
 * Turns a ShortcutInfo into one add-recommend-app broadcast carrying package, url, name, version,
 * icon, force flag and the old package to replace. A package for which RecommendLoader finds a
 * launcher activity produces no broadcast. The static fields here are not read by install.
 */
package com.weldator.recommend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public final class ShortcutInstaller {
	static ArrayList pendingList = new ArrayList();
	static ConcurrentHashMap iconCache = new ConcurrentHashMap();
	static Object lock = new Object();

	public static void install(Context appContext, ShortcutInfo shortcutInfo,
			String needDeletePackageName) {
		// only for apps that are not installed yet
		if (!RecommendLoader.hasLauncherActivity(appContext,
				shortcutInfo.packageName)) {

			Intent addIntent = new Intent(
					"com.weldator.ioslauncher.ACTION_ADD_RECOMMEND_APP");

			addIntent.putExtra("gamerecommanded", "gamerecommanded");
			
			addIntent.putExtra("packagename",
					shortcutInfo.packageName);
			addIntent.putExtra("downloadUrl",
					shortcutInfo.downloadUrl);
			addIntent.putExtra("gamename",
					shortcutInfo.gameName);
			addIntent.putExtra("versioncode",
					shortcutInfo.versionCode);
			// Sent empty whatever shortcutInfo.description holds.
			addIntent
					.putExtra("description", "");
			// put icon
			Bitmap sentIcon = shortcutInfo.icon;
			// Only the width is tested: a 256x128 icon becomes 192x192, while one 192 wide or less
			// is sent unchanged; icon must not be null here.
			if (shortcutInfo.icon.getWidth() > 192) {
				sentIcon = Bitmap.createScaledBitmap(shortcutInfo.icon, 192, 192,
						true);
			}

			addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, sentIcon);
			addIntent.putExtra("KEY_ADD_RECOMMEND_APP_FORCE",
					shortcutInfo.forceInstall);
			// AddRecommendAppsTask passes an empty string when no old package lines up with this
			// shortcut.
			addIntent.putExtra(
					"old_packagename",
					needDeletePackageName);//oldapp packagename

			appContext.getApplicationContext().sendBroadcast(addIntent);

			Log.d("RecommandedShortcutInstaller", "really install each = "
					+ shortcutInfo.gameName + "    "
					+ shortcutInfo.packageName);
			
			// Logs the original icon size, not the scaled one.
			Log.d("RecommandedShortcutInstaller", "really install each "+ shortcutInfo.icon.getWidth()+"x"+shortcutInfo.icon.getHeight());
			
		}
	}

	private static long lastTime = -1;
}
