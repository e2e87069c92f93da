/*
 * Plain Handler bound to a given Looper; enqueue posts each ServiceTask through it.
 */
package com.weldator.recommend.download.service;

import android.os.Handler;
import android.os.Looper;

class WorkerHandler extends Handler {

    public WorkerHandler(Looper looper) {
		super(looper);
	}
}
