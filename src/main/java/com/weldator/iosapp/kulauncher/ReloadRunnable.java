/*
 * Deferred step that closes the owner's folder through the static animateFolderClose, passing
 * false and keeping no state but the owner.
 */
package com.weldator.iosapp.kulauncher;

/**
 * Runs FolderAnimationController.animateFolderClose on the owner with false.
 */
final class ReloadRunnable implements Runnable {
    final FolderAnimationController owner;
   
	ReloadRunnable(FolderAnimationController owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
				FolderAnimationController.animateFolderClose(this.owner, false);
	}
}
