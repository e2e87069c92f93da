/*
 * Keeps the carousel state in step with user swipes: selecting a page highlights its dot and
 * stores the index in currentPage, so auto-sliding continues from the page the user chose.
 */
package com.weldator.recommend.activity;

import android.support.v4.view.ViewPager;

final class PageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final ProductFragment owner;

  PageChangeListener(ProductFragment owner)
  {
    this.owner = owner;
  }

  public final void onPageSelected(int position)
  {
    this.owner.dotsView.setSelectedDot(position);
    owner.currentPage = position;
  }

  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  public final void onPageScrollStateChanged(int state)
  {
  }
}
