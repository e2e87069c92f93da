package com.weldator.themestore.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.weldator.themestore.fragment.LocalPreviewFragment;
import com.weldator.themestore.model.Theme;

/**
 * Slide between apk screenshot images in local theme activity
 * 
 */
public final class ThemePreviewPagerAdapter extends FragmentPagerAdapter {

  private String[] previewNames;
  private Theme theme;

  public ThemePreviewPagerAdapter(FragmentManager fm, Theme theme) {
    super(fm);
    this.theme = theme;
    // Requires theme.localPreviews to be non-null; LocalPreviewActivity replaces null with a
    // one-slot array, which gives one page with a null name.
    previewNames = theme.localPreviews;
  }

  /**
   * pos must lie between 0 and previewNames.length - 1. Each page gets its preview name plus the
   * theme's package name.
   */
  public final Fragment getItem(int pos) {
    Fragment f = LocalPreviewFragment.newInstance(previewNames[pos], theme.packageName);
    Bundle args = new Bundle();
    f.setArguments(args);
    return f;
  }

  public final int getCount() {
    return previewNames.length;
  }

  /**
   * Always returns null, so no page has a title.
   */
  public final CharSequence getPageTitle(int pos) {
    return null;
  }
}
