/*
 * Runnable whose only step is calling closeFolder on its FolderAnimationController.
 */
package com.weldator.iosapp.kulauncher;

final class ClearStateRunnable implements Runnable {

	final FolderAnimationController owner;

	ClearStateRunnable(
			FolderAnimationController owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.closeFolder();
	}
}
