/*
 * Finds the device's built-in music player by querying activities that handle ACTION_MAIN with
 * CATEGORY_APP_MUSIC.
 */
package com.weldator.control.music;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import java.util.Iterator;
import java.util.List;

public final class MusicPlayerUtils {

	/**
	 * The system app that opens as the music category; "com.android.music" when none does.
	 */
	public static String getSystemPlayerPackage(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_APP_MUSIC);
		List list = context.getPackageManager().queryIntentActivities(intent, 0);
		// The first match with FLAG_SYSTEM wins, so a third-party player is skipped even if it
		// comes first in the list.
		for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
			ApplicationInfo info = ((ResolveInfo) iterator.next()).activityInfo.applicationInfo;
			if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				return info.packageName;
			}
		}
		// Returned without checking that this package exists.
		return "com.android.music";
	}
}
