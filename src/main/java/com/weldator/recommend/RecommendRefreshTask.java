package com.weldator.recommend;

import android.content.Context;

final class RecommendRefreshTask implements Runnable {
	private Context appContext;
	
	RecommendRefreshTask(final Context appContext) {
		this.appContext = appContext.getApplicationContext();
	}

	/**
	 * Reschedules itself every 3,600,000 ms, or one hour, whether or not a refresh was posted.
	 */
	public final void run() {
		//refresh the cached recommendations when they are stale
		if(RecommendManager.needsCacheRefresh(appContext)){
			if(RecommendLoader.isNetworkAvailable(appContext)){
				RecommendManager.postRefresh(appContext);
			}
		}
	    //check again every hour
		RecommendManager.handler.postDelayed(this, 1000*3600);
	}
	
}
