/*
 * Only keeps the recommendation screen it is created for; it declares no methods.
 */
package com.weldator.recommend.activity;

/**
 * Attached to an app shown on the recommendation screen, for that screen.
 */
public final class AppStateListener {
	final RecommendActivity activity;

	AppStateListener(RecommendActivity activity) {
		this.activity = activity;
	}
}
