/*
 * Reports whether an active network exists and is connected; ConnectivityReceiver calls it to
 * decide whether to tell the download service the network is gone.
 */
package com.weldator.recommend.download.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check of the download service.
 */
public final class NetworkChecker {

	public static boolean isConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
