package com.weldator.iosapp.kulauncher;

final class FolderAnimateEndRunnable implements Runnable {
	        
	final FolderAnimationController owner;
	final boolean animateIn;
	final FolderItem folder;

	FolderAnimateEndRunnable(
			FolderAnimationController owner,
			boolean animateIn,
			FolderItem folder) {
		this.owner = owner;
		this.animateIn = animateIn;
		this.folder = folder;
	}

	public final void run() {
		// Same call as FolderOpenAnimationListener makes on animation start, but with false as the
		// last argument.
		FolderAnimationController.revealFolderContent(this.owner, this.animateIn,
				this.folder, false);
	}
}
