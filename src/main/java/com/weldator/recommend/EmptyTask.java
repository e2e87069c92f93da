/*
 * A Runnable whose run does nothing; isCacheStale posts it to the worker handler.
 */
package com.weldator.recommend;

final class EmptyTask implements Runnable {
	public final void run() {
	}
}
