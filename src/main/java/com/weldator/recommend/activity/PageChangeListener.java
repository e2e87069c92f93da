package com.weldator.recommend.activity;

import android.support.v4.view.bb;

final class PageChangeListener
  implements bb
{
  final ProductFragment owner;

  PageChangeListener(ProductFragment owner)
  {
    this.owner = owner;
  }

  /**
   * Keeps the dots and the owner's currentPage in step with swipes, so auto-slide continues from
   * the page the user picked.
   */
  public final void a(int position)
  {
    this.owner.dotsView.setSelectedDot(position);
    owner.currentPage = position;
  }

  public final void a(int position, float f, int flag)
  {
  }

  public final void b(int position)
  {
  }
}
