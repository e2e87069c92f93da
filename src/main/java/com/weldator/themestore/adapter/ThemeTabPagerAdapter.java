package com.weldator.themestore.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.weldator.themestore.R;
import com.weldator.themestore.fragment.FeaturedFragment;
import com.weldator.themestore.fragment.HotFragment;
import com.weldator.themestore.fragment.LocalFragment;

/**
 * slide between Feature Tab,Recommend Tab, Local Tab
 *
 */
public final class ThemeTabPagerAdapter extends FragmentPagerAdapter {
  private Context context;
  /**
   * The order here must match the positions in getItem(int): 0 featured, 1 hot, 2 local. Adding a tab
   * needs a title here and a branch there.
   */
  private static final int[] tabTitleIds = new int[] {
    R.string.featured, R.string.hot, R.string.local };

  public ThemeTabPagerAdapter(Context context, FragmentManager fm) {
    super(fm);
    this.context = context;
  }

  @Override
  public final Fragment getItem(int pos) {
    // Any position other than 0, 1 or 2 yields null.
    Fragment fragment = null;
    if (pos == 0) {
      fragment = new FeaturedFragment();
    } else if (pos == 1) {
      fragment = new HotFragment();
    } else if (pos == 2) {
      fragment = new LocalFragment();
    }

    return fragment;
  }

  @Override
  public final CharSequence getPageTitle(int pos) {
    // A pos outside tabTitleIds throws ArrayIndexOutOfBoundsException.
    return context.getString(tabTitleIds[pos]);
  }

  @Override
  public final int getCount() {
    return tabTitleIds.length;
  }
}
