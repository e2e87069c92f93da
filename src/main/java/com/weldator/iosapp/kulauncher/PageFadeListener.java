/*
 * Ties an animation to closing a folder: its start calls animateFolderClose with true, its end
 * calls finishFolderClose, and repeats do nothing.
 */
package com.weldator.iosapp.kulauncher;

import android.view.animation.Animation;

final class PageFadeListener implements Animation.AnimationListener {

	final FolderAnimationController owner;

	PageFadeListener(
			FolderAnimationController owner) {
		this.owner = owner;
	}

	public final void onAnimationEnd(Animation animation) {
		FolderAnimationController.finishFolderClose(this.owner);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		FolderAnimationController.animateFolderClose(this.owner, true);
	}
}
