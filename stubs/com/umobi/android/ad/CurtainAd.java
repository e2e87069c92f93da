// Stand-in for the umobi ad SDK's curtain (interstitial) ad (com.umobi.android.ad.CurtainAd).
// It shows no ad and asks no server.
package com.umobi.android.ad;

import android.content.Context;

public class CurtainAd {
	public static void quickShow(Context context, String appId) {
	}
}
