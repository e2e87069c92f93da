/*
 * Fetches recommendations in append mode on its own thread. On success it loads their icons and
 * hands off to CacheRetryTask with three retries; otherwise it clears the updating flag so a later
 * refresh can run.
 */
package com.weldator.recommend;

final class CachedJsonUpdateThread extends Thread{
	final CachedJsonUpdater owner;
	CachedJsonUpdateThread(CachedJsonUpdater owner, String threadName) {
		super(threadName);
		this.owner = owner;
	}

	public final void run() {
		boolean finish = RecommendLoader.fillRecommendations(owner.appContext,
	              owner.pendingApps, RecommendSource.APPEND);
	      if (finish) {
	        RecommendLoader.loadIconsAsync(owner.appContext, owner.pendingApps,RecommendManager.handler,
	            new CacheRetryTask(owner.pendingApps, owner.appContext, 3));

	      } else {
		        synchronized (CachedJsonUpdater.class) {
		      		CachedJsonUpdater.updating = false;
		      	}
	      }
	}
}
