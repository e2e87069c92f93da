/*
 * Runs the controller's pending deferred task, chosen by pendingType and fed by pendingArgs. Type
 * 0 pushes icons on a page. Types 1 and 2 drive the page scroller, and types 4 and 5 the dock
 * scroller, each with a callback that reschedules the same type. Type 3 steps an icon from a
 * floating effect into a move fade-in, and from a finished move into placement. Any other type
 * only clears the arguments.
 */
package com.weldator.iosapp.kulauncher;

final class TaskRunnable implements Runnable {
	final FolderAnimationController owner;
    final Home home;

	TaskRunnable(FolderAnimationController owner, Home home) {
		this.owner = owner;
		this.home = home;
	}

	@Override
	public final void run() {
		boolean toRight = false;
		// Cleared before dispatch, so no task counts as pending while this one runs.
		this.owner.pendingTask = null;
		switch (this.owner.pendingType) {
		default:
			this.owner.pendingArgs = null;
			return;
		case 0:
			SpringBoardPage springBoardPage = (SpringBoardPage) this.owner.pendingArgs[0];
			// The args are the page, the start index and the end index; for example (page, 2, 7)
			// pushes slots 2 to 7 and leaves the placeholder at 7.
			int endIndex = ((Integer) this.owner.pendingArgs[2]).intValue();
			springBoardPage.pushIcons(((Integer) this.owner.pendingArgs[1]).intValue(), endIndex, true);
			this.owner.home.placeholderIndex = endIndex;
			break;
		case 1:
		case 2:
			// Type 1 scrolls right and type 2 left.
			if (this.owner.pendingType == 1) {
				toRight = true;
			}
			this.owner.pageScroller.toRight = toRight;
			this.owner.pageScroller.callback = new ShowPageRunnable(this, this.owner.pendingType);
			this.owner.pageScroller.run();
			break;
		case 3:
			AppItem appItem = (AppItem) this.owner.pendingArgs[0];
			IconEffect effect = appItem.extraState;
			if (effect != null) {
				// A folder fades in with NoopRunnable as its completion, while a plain item fades
				// in with DelayedIconPost.
				if (appItem instanceof FolderItem) {
					FolderItem folder = (FolderItem) appItem;
					if (effect instanceof FloatingEffect) {
						FloatingEffect floatingEffect = (FloatingEffect) effect;
						floatingEffect.release(this.owner.home.drawContext);
						MoveEffect moveEffect = new MoveEffect(folder, floatingEffect);
						appItem.extraState = moveEffect;
						moveEffect.startFadeIn(new NoopRunnable(this));
						this.owner.home.iconMover.startMoving();
						this.owner.draggedIcon = folder;
						break;
					}
					// A folder whose move has finished stops the mover and gets insertItem(null).
					// It is then located in the dock if it is there, or else on the current page.
					if ((effect instanceof MoveEffect) && ((MoveEffect) effect).isFinished()) {
						this.owner.home.moveRequested = false;
						this.owner.home.iconMover.stopMoving();
						this.owner.locked = true;
						this.owner.locked = false;
						folder.insertItem(null);
						int dockIndex = this.owner.home.dockBar.indexOf(folder);
						if (dockIndex >= 0) {
							this.owner.home.iconLocator.locate(dockIndex, true);
							break;
						}
						this.owner.home.iconLocator.locate(this.owner.home.getCurrentPageView().indexOf(folder), false);
					}
					break;
				}
				if (effect instanceof FloatingEffect) {
					FloatingEffect floatingEffect = (FloatingEffect) effect;
					floatingEffect.release(this.owner.home.drawContext);
					MoveEffect moveEffect = new MoveEffect(appItem, floatingEffect);
					appItem.extraState = moveEffect;
					moveEffect.startFadeIn(new DelayedIconPost(this, this.owner.pendingType, appItem));
					this.owner.home.iconMover.startMoving();
					this.owner.draggedIcon = appItem;
					break;
				}
				// A plain item's finished move stops the mover if it is moving. startMoveTo then
				// runs with IconInsertRunnable as its completion, and locked is left true.
				if ((effect instanceof MoveEffect) && ((MoveEffect) effect).isFinished()) {
					this.owner.home.moveRequested = false;
					if ((this.owner.home.iconMover != null) && (this.owner.home.iconMover.isMoving())) {
						this.owner.home.iconMover.stopMoving();
					}
					this.owner.locked = true;
					((MoveEffect) effect).startMoveTo(0, true, new IconInsertRunnable(this, appItem));
				}
			}
			break;
		case 4:
		case 5:
			// Type 4 scrolls the dock right and type 5 left.
			if (this.owner.pendingType == 4) {
				toRight = true;
			}
			this.owner.dockScroller.toRight = toRight;
			this.owner.dockScroller.callback = new HidePageRunnable(this, this.owner.pendingType);
			this.owner.dockScroller.run();
		}
	}
}
