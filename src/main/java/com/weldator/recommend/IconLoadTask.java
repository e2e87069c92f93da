/*
 * Loads icons for a queue of App items on whichever thread runs it, trying the local cache before
 * a download, then posts a completion callback once every item has been tried.
 */
package com.weldator.recommend;

import android.content.Context;
import android.os.Handler;

import java.util.Vector;

final class IconLoadTask implements Runnable {
	private final Vector pendingApps;
	private final Handler callbackHandler;
	private final Runnable doneCallback;
	private final Context context;
	private boolean running = false;

	IconLoadTask(Context context, Vector items, Handler callbackHandler, Runnable doneCallback) {
		// The queue is a private copy, so removing items never changes the caller's Vector.
		this.pendingApps = new Vector(items);
		this.callbackHandler = callbackHandler;
		this.doneCallback = doneCallback;
		this.context = context;
	}

	@Override
	public final void run() {
		while (!this.pendingApps.isEmpty()) {
			if (this.running) {
				try {
					RecommendLoader.workHandler.getLooper().wait(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				this.running = true;
				App app;
				synchronized (RecommendLoader.class) {
					// If the queue has emptied, continue returns to the while test, which ends the
					// loop.
					if (pendingApps.isEmpty())
						continue;
					app = (App) this.pendingApps.get(0);
				}

				synchronized (RecommendLoader.class) {
					ensure(this.context, app);
					// an app leaves the queue whether or not its icon could be loaded
					this.pendingApps.remove(app);
					this.running = false;
				}
			}
		}
		// The callback is posted only when both it and the handler are set, and it runs on the
		// handler's thread.
		if ((this.callbackHandler != null) && (this.doneCallback != null))
			this.callbackHandler.post(this.doneCallback);
	}

	private void ensure(Context context, App app) {
		if (app.icon == null) {
			app.icon = IconLoader.loadCachedIcon(context, app.iconUrl);
		}
		// This second test also catches a cache miss; if the download returns null, the icon stays
		// null.
		if (app.icon == null) {
			app.icon = IconLoader.downloadIcon(context, app.iconUrl);
		}
	}
}
