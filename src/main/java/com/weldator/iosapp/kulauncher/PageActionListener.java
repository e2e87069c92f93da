/*
 * Callbacks for page changes, layout changes, page settling, scroll start and double taps.
 */
package com.weldator.iosapp.kulauncher;

public abstract interface PageActionListener {
	public abstract void onPageChanged();
	public abstract void onLayoutChanged();
	public abstract void onPageSettled();
	public abstract void onScrollStarted();
	public abstract void onDoubleTapped();
}
