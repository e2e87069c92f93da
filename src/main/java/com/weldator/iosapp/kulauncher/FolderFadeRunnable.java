package com.weldator.iosapp.kulauncher;

final class FolderFadeRunnable implements Runnable {
	
	final FolderAnimationController owner;
	final boolean visible;

	FolderFadeRunnable(
			FolderAnimationController owner,
			boolean visible) {
		this.owner = owner;
		this.visible = visible;
	}

	public final void run() {
		// Same step as FolderOpenAnimationListener runs on animation end, with the given flag.
		FolderAnimationController.finishFolderOpen(this.owner, this.visible);
	}
}
