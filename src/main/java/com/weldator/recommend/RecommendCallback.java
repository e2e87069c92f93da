/*
 * Receives the recommended apps once a RecommendRequestTask has filled them.
 */
package com.weldator.recommend;

import java.util.Vector;

public interface RecommendCallback {
	void onAppsReady(Vector newAppVector);
}
