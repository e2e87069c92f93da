/*
 * Switches the home screen into edit mode when called, calling startEditing only if the edit
 * controller is not already editing.
 */
package com.weldator.iosapp.kulauncher;

final class ActionFinishedCallback implements Callback {
	
	final FolderAnimationController owner;

	ActionFinishedCallback(
			FolderAnimationController folderAnimationController) {
		this.owner = folderAnimationController;
	}

	public final void call() {
		if (!this.owner.home.editController.isEditing()) {
			this.owner.home.editController.startEditing();
		}
	}
}
