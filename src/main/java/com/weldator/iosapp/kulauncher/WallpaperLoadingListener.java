/*
 * Image loader callback for the wallpaper preview: it shows the spinner when loading starts, then
 * hides it and displays a screen-scaled copy of the loaded bitmap. Only the start and complete
 * callbacks are overridden, so failure and cancellation fall to the base class.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.weldator.common.BitmapUtils;

final class WallpaperLoadingListener extends SimpleImageLoadingListener {
	final LinearLayout progressLayout;
	final ImageView imageView;
	final WallpaperChooserDialog owner;

	WallpaperLoadingListener(WallpaperChooserDialog dialog, LinearLayout layout, ImageView imageView) {
		super();
		owner = dialog;
		progressLayout = layout;
		this.imageView = imageView;
	}
	

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		super.onLoadingStarted(imageUri, view);
		// The spinner appears when loading starts.
		progressLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The spinner is hidden once the image has arrived.
		progressLayout.setVisibility(View.GONE);
		// The view shows the scaled copy, not the bitmap the loader returned.
		imageView.setImageBitmap(BitmapUtils.scaleForScreen(owner.context, loadedImage, false));
	}
}
