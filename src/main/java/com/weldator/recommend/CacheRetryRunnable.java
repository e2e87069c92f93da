/*
 * Posted with a delay by CacheRetryTask, it reloads the same apps' icons and chains a new check
 * carrying the remaining retry count.
 */
package com.weldator.recommend;

final class CacheRetryRunnable implements Runnable {
	final CacheRetryTask owner;

	CacheRetryRunnable(CacheRetryTask owner) {
		this.owner = owner;
	}

	public final void run() {
		RecommendLoader.loadIconsAsync(owner.appContext, owner.apps,RecommendManager.handler,
				new CacheRetryTask(owner.apps,
						owner.appContext, owner.retriesLeft));
	}
}
