/*
 * Frees cached drawing memory, holding Home weakly and doing nothing once it is gone or finishing.
 * It drops the icon source's background, frame, mask and highlight and releases per-page buffers
 * by pause, edit mode and visibility. Free pool buffers are then recycled, and search is hidden
 * and cleared once Home is paused or scrolled a page width.
 */
package com.weldator.iosapp.kulauncher;

import android.view.View;

import java.lang.ref.WeakReference;

final class ReleaseMemoryRunnable implements Runnable {

	private WeakReference homeRef;
	
	public  ReleaseMemoryRunnable(Home home) {
		this.homeRef = new WeakReference(home);
	}

	public final void run() {
		
		final Home home = (Home) this.homeRef.get();
		if (home == null) {
			return;
		}
		
		// Does nothing once the activity is finishing.
		if (home.isFinishing()) {
			return;
		}
		
		home.iconSource.iconBackground = null;
		home.iconSource.iconFrame = null;
		home.iconSource.iconMask = null;
		home.iconSource.iconHighlight = null;
		
		int scrollX = home.pageScrollView.getScrollX();
		// The first and last children are skipped; page i starts at i × pageWidth.
		for (int i = 1; i < home.pageContainer.getChildCount() - 1; i++) {
			boolean away = false;
			SpringBoardPage page = home.getPage(i);
			int pageLeft = i * home.pageWidth;
			int pageRight = home.pageWidth + pageLeft;
			int visibleRight = home.pageWidth + scrollX;
			// Away means wholly outside [scrollX, scrollX + pageWidth). With pageWidth 720 and
			// scrollX 720, page 2 starts at 1440, so it is away.
			if (pageRight <= scrollX || pageLeft >= visibleRight) {
				away = true;
			}
			// Buffers still drawing in the background are never released here.
			if ((home.paused || home.editController.isEditing() || away)
					&& !Application.debugMode
					&& !page.isDrawingBackBufferInBackground()) {
				page.releaseBackBuffer();
			}
			if ((home.paused || !home.editController.isEditing() || away) 
					&& !page.isDrawingJigglingBufferInBackground()) {
				page.releaseJigglingBuffers();
			}
			if (home.paused && home.state == 3) {
				home.iconAnimator.release();
			}
			// && binds tighter than ||, so in debug mode outside editing the icons are released
			// regardless of visibility or background drawing.
			if ((Application.debugMode && !home.editController.isEditing())
					|| away
					&& !page.isDrawingBackBufferInBackground()
					&& !page.isDrawingJigglingBufferInBackground()) {
				page.releaseIcons();
			}
		}
		if (!Application.debugMode) {
			home.pageBufferPool.recycleFree();
		}
		home.iconBufferPool.recycleFree();
		if (!home.editController.isEditing()) {
			home.dockBar.resetTextPaint();
		}
		if (home.paused || home.pageScrollView.getScrollX() >= home.pageWidth) {
			home.searchLayout.setVisibility(View.GONE);
			home.searchLayout.searchResults.clearResults();
			home.searchInput.setFocusable(false);
			home.searchInput.setText("");
			home.searchInput.dismiss();
		}
		if (home.paused) {
			home.backgroundView.setBackgroundDrawable(null);
		}
	}
}
