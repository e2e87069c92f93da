/*
 * Posts itself to the handler when constructed and, after the delay, runs the wrapped task once
 * unless cancel came first.
 */
package com.weldator.iosapp.kulauncher;

import android.os.Handler;

public final class DelayedTask implements Runnable
{
    private Handler handler;
    private Runnable task;

    public DelayedTask(final Handler handler, final int delay, final Runnable task) {
        this.handler = handler;
        handler.postDelayed(this, delay);
        this.task = task;
    }

    /**
     * Nulling task is what stops a pending run: when the post fires, run finds no task.
     */
    public final void cancel() {
        if (this.handler != null) {
            if (this.task != null) {
                this.handler.removeCallbacks(this.task);
            }
            this.handler = null;
        }
        this.task = null;
    }

    @Override
	public final void run() {
        this.handler = null;
        if (this.task != null) {
            this.task.run();
            this.task = null;
        }
    }
}
