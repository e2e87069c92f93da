package com.weldator.iosapp.kulauncher;

/**
 * Runs FolderAnimationController.finishFolderClose on the owner; it holds no other state.
 */
final class UpdateRunnable implements Runnable {
	final FolderAnimationController owner;
	
	UpdateRunnable(FolderAnimationController parent) {
		this.owner = parent;
	}

	@Override
	public final void run() {
		  FolderAnimationController.finishFolderClose(this.owner);
	}
}
