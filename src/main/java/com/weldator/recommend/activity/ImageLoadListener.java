package com.weldator.recommend.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Toggles one page's progress bar: the two-argument callback shows it, and the other two hide it.
 */
final class ImageLoadListener extends com.e.a.b.f.c
{
  final ImagePagerAdapter owner;
  final ProgressBar progressBar;

  ImageLoadListener(ImagePagerAdapter owner, ProgressBar progressBar)
  {
    this.owner = owner;
    this.progressBar = progressBar;
  }

  public final void a(String paramString, View paramView)
  {
    this.progressBar.setVisibility(View.VISIBLE);
  }

  public final void a()
  {
    this.progressBar.setVisibility(View.GONE);
  }

  public final void a(Bitmap paramBitmap)
  {
    this.progressBar.setVisibility(View.GONE);
  }
}
