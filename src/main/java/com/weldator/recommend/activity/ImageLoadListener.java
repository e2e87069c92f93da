/*
 * Ties one page's progress bar to one Universal Image Loader request: the bar is shown when
 * loading starts and hidden again when the image arrives or the load fails, so the spinner covers
 * the time the image is being fetched.
 */
package com.weldator.recommend.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

final class ImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
{
  final ImagePagerAdapter owner;
  final ProgressBar progressBar;

  ImageLoadListener(ImagePagerAdapter owner, ProgressBar progressBar)
  {
    this.owner = owner;
    this.progressBar = progressBar;
  }

  public final void onLoadingStarted(String imageUri, View targetView)
  {
    this.progressBar.setVisibility(View.VISIBLE);
  }

  public final void onLoadingFailed(String imageUri, View targetView, com.nostra13.universalimageloader.core.assist.FailReason failReason)
  {
    this.progressBar.setVisibility(View.GONE);
  }

  public final void onLoadingComplete(String imageUri, View targetView, Bitmap loadedImage)
  {
    this.progressBar.setVisibility(View.GONE);
  }
}
