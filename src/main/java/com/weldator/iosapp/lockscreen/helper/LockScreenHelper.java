/*
 * Starts the lock-screen service when the checker reports the lock screen as enabled, and reads
 * the bundled wallpaper resource ids.
 */
package com.weldator.iosapp.lockscreen.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;

import com.weldator.iosapp.lockscreen.service.LockScreenService;
import com.weldator.iosapp.lockscreen.util.LockScreenChecker;
import com.weldator.lockscreen.R;
import com.weldator.lockscreen.manager.LockScreenEnabler;

public final class LockScreenHelper {
	/**
	 * Shared static dialog reference; DialogCancelListener sets it to null on cancel.
	 */
	public static Dialog currentDialog;
	/**
	 * 显示锁屏界面
	 */
	public static void startLockScreen(Context context, boolean justShow) {
		if (LockScreenChecker.isLockScreenEnabled(context)) {
			if (justShow) {
				// 启用锁屏
				LockScreenEnabler.enable(context);
			}

			// The service starts whenever the lock screen is enabled; justShow only decides
			// whether LockScreenEnabler is switched as well.
			Intent service = new Intent(context, LockScreenService.class);

			context.startService(service);
		} else {
			if (justShow) {
				LockScreenEnabler.disable();
			}
		}
	}

	/**
	 * 获取默认壁纸的id
	 */
	public static int[] getWallpaperIds(Context context) {
		int[] array = null;
		// A zero id yields null rather than an empty array.
		if (0 != R.array.local_wallpapers_array) {
			TypedArray typedArray = context.getResources().obtainTypedArray(
					R.array.local_wallpapers_array);
			final int n = typedArray.length();
			array = new int[n];
			for (int index = 0; index < n; ++index) {
				// Entries that are not resources come back as 0.
				array[index] = typedArray.getResourceId(index, 0);
			}
			// Recycling releases the TypedArray once its ids have been copied out.
			typedArray.recycle();
		}
		return array;
	}
}
