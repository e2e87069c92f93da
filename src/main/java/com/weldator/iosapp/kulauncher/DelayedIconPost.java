/*
 * Runnable that reaches through the TaskRunnable to its owner's Home and schedules an icon
 * animation for one slot, passing 500 and the item in a one-element array.
 */
package com.weldator.iosapp.kulauncher;

final class DelayedIconPost implements Runnable {
	final TaskRunnable owner;
	final int position;
	final AppItem appItem;

	DelayedIconPost(
			TaskRunnable outer, 
			int position,
			AppItem appItem) {
		this.owner = outer;
		this.position = position;
		this.appItem = appItem;
	}

	public final void run() {
		this.owner.owner.home.iconAnimator.schedule(this.position, 500,
				new Object[]{this.appItem});
	}
}
