/*
 * Two-action listener: onDownload receives the App concerned, and onClose takes no arguments.
 */
package com.weldator.recommend.activity;

import com.weldator.recommend.App;

/**
 * Told by the detail popup when its download button or its close action is used.
 */
public interface DetailCallback {
	void onDownload(App app);

	void onClose();
}
