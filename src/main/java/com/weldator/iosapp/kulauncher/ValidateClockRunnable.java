/*
 * Calls validateForClock on the owner's pendingPage with its pendingRect, and does nothing unless
 * both are set.
 */
package com.weldator.iosapp.kulauncher;

final class ValidateClockRunnable implements Runnable {

	final FolderAnimationController owner;

	ValidateClockRunnable(
			FolderAnimationController owner) {
		this.owner = owner;
	}

	public final void run() {
		if (this.owner.pendingPage != null
				&& this.owner.pendingRect != null) {
			this.owner.pendingPage
					.validateForClock(this.owner.pendingRect);
		}
	}
}
