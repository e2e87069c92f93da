// Stand-in for the Umeng self-update SDK (com.umeng.update.UmengUpdateAgent). No server is asked:
// every check answers "no update" (status 1, hasUpdate false) to the set listener on the main thread.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	static final int STATUS_NO_UPDATE = 1;

	private static UmengUpdateListener updateListener;

	public static void update(Context context) {
		answerNoUpdate();
	}

	public static void forceUpdate(Context context) {
		answerNoUpdate();
	}

	private static void answerNoUpdate() {
		if (updateListener != null) {
			new Handler(Looper.getMainLooper()).post(new NoUpdateRunnable(updateListener));
		}
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/**
	 * This stub ignores the flag, so a check off Wi-Fi still answers status 1, where the real
	 * agent set to Wi-Fi only answers status 2.
	 */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateUIStyle(int style) {
	}

	// The app only ever passes null here.
	public static void setDownloadListener(Object listener) {
	}

	// The app only ever passes null here.
	public static void setDialogListener(Object listener) {
	}

	// Never reached: no check reports an update.
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
