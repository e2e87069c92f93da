package com.weldator.iosapp.kulauncher;

/**
 * Runs FolderAnimationController.access$1400 on the owner with false.
 */
final class ReloadRunnable implements Runnable {
    final FolderAnimationController owner;
   
	ReloadRunnable(FolderAnimationController owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
				FolderAnimationController.access$1400(this.owner, false);
	}
}
