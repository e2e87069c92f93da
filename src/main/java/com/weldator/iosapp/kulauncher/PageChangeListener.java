package com.weldator.iosapp.kulauncher;

/**
 * Callback receiving the scroll position of the home pages while they scroll.
 */
public interface PageChangeListener {
	
	/**
	 * scrollX is the horizontal scroll offset of the pages view in pixels.
	 */
	public void onPageChanged(int scrollX);
	
}
