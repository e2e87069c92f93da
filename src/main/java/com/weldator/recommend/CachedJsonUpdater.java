/*
 * Starts at most one background cache update at a time by testing and setting the class-locked
 * updating flag; the thread or CacheRetryTask clears it later.
 */
package com.weldator.recommend;

import android.content.Context;

import java.util.Vector;

class CachedJsonUpdater implements Runnable{
	final Context appContext;
	public static boolean updating = false;
	final Vector pendingApps = new Vector();
	
	CachedJsonUpdater(final Context appContext) {
		this.appContext = appContext.getApplicationContext();
	}

	public void run() {
		synchronized (CachedJsonUpdater.class) {
			if(updating){
				return;
			}
			updating = true;
		}
		new CachedJsonUpdateThread(this,"updateTmpCachedJson").start();
	}

}
