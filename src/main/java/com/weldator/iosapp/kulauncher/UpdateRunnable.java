package com.weldator.iosapp.kulauncher;

/**
 * Runs FolderAnimationController.access$1600 on the owner; it holds no other state.
 */
final class UpdateRunnable implements Runnable {
	final FolderAnimationController owner;
	
	UpdateRunnable(FolderAnimationController parent) {
		this.owner = parent;
	}

	@Override
	public final void run() {
		  FolderAnimationController.access$1600(this.owner);
	}
}
