/*
 * Closes the given preview dialog on click; createPreviewView sets it on the cancel button.
 */
package com.weldator.iosapp.lockscreen;

import android.view.View;

final class DismissClickListener implements View.OnClickListener
{

	

	DismissClickListener(WallpaperPreviewDialog previewDialog)
	{
		super();
		dialog = previewDialog;
	}
	
	

	public final void onClick(View view)
	{
		dialog.dismiss();
	}

	final WallpaperPreviewDialog dialog;
}
