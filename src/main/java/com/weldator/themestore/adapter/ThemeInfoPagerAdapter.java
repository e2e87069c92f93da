/*
 * Supplies one PreviewImageFragment per entry of the theme's previewUrls for the online preview
 * pagers, with no page titles.
 */
package com.weldator.themestore.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.weldator.themestore.fragment.PreviewImageFragment;
import com.weldator.themestore.model.Theme;

/**
 * Slide between apk screenshot images in online theme activity
 * 
 */

public final class ThemeInfoPagerAdapter extends FragmentPagerAdapter {

  private String[] pageUrls;

  public ThemeInfoPagerAdapter(FragmentManager fm, Theme theme) {
    super(fm);
    // Keeps the theme's own array; a null previewUrls makes getCount throw NullPointerException,
    // and the activities only guard localPreviews.
    pageUrls = theme.previewUrls;
  }

  /**
   * pos must lie between 0 and pageUrls.length - 1.
   */
  public final Fragment getItem(int pos) {
    return PreviewImageFragment.newInstance(pageUrls[pos]);
  }

  public final int getCount() {
    return pageUrls.length;
  }

  public final CharSequence getPageTitle(int pos) {
    return null;
  }
}
