/*
 * Acts only when the folder's extraState is a FloatingEffect. It wraps that effect in a
 * MoveEffect, installs the wrapper as the new extraState and starts moving it to the folder's
 * calcPageWidth value.
 */
package com.weldator.iosapp.kulauncher;

final class FolderAnimateRunnable implements Runnable {
	
	final FolderAnimationController owner;
	final FolderItem folderInfo;

	FolderAnimateRunnable(
			FolderAnimationController owner,
			FolderItem folderInfo) {
		this.owner = owner;
		this.folderInfo = folderInfo;
	}

	public final void run() {
		if (this.folderInfo.extraState != null && 
				(folderInfo.extraState instanceof FloatingEffect)) {
			FloatingEffect effect = (FloatingEffect) this.folderInfo.extraState;
			MoveEffect wrapper = new MoveEffect(this.folderInfo, effect);
			this.folderInfo.extraState = wrapper;
			int finalX = this.folderInfo.calcPageWidth(this.owner.home.layoutConfig);
			wrapper.startMoveTo(finalX, true, null);
		}
	}
}
