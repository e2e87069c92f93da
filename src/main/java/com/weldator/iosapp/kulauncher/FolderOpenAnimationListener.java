package com.weldator.iosapp.kulauncher;

import android.view.animation.Animation;

final class FolderOpenAnimationListener implements Animation.AnimationListener {	
	
	final FolderAnimationController owner;
	final boolean animateIn;
	final FolderItem folder;

	FolderOpenAnimationListener(
			FolderAnimationController owner, boolean animateIn, FolderItem folder) {
		this.owner = owner;
		this.animateIn = animateIn;
		this.folder = folder;
	}

	/**
	 * Start and end both forward the same in/out flag.
	 */
	public final void onAnimationEnd(Animation animation) {
		FolderAnimationController.finishFolderOpen(this.owner, this.animateIn);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		// Passes true as the last argument; FolderAnimateEndRunnable makes the same call with
		// false.
		FolderAnimationController.revealFolderContent(this.owner, this.animateIn,
				this.folder, true);
	}
}
