/*
 * Entry screen of the theme store: a three-tab pager (featured, hot, local) from
 * ThemeTabPagerAdapter, driven by a TabPageIndicator under the title bar.
 */
package com.weldator.themestore.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.weldator.common.activity.BaseActivity;
import com.weldator.themestore.R;
import com.weldator.themestore.adapter.ThemeTabPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

/**
 * Theme Store Entrance
 *
 */
public class ThemeActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must precede setContentView, which Android requires for window features.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.theme_activity);

    // Tab Fragment Adapter
    ThemeTabPagerAdapter adapter =
        new ThemeTabPagerAdapter(getApplicationContext(), getSupportFragmentManager());
    ViewPager pager = (ViewPager) findViewById(R.id.pager);
    pager.setAdapter(adapter);
    // A limit of 2 keeps both neighbours alive, so all three tab fragments stay created while
    // switching.
    pager.setOffscreenPageLimit(2);

    TabPageIndicator indicator =
        (TabPageIndicator) findViewById(R.id.indicator);
    indicator.setViewPager(pager);

    commonTitleBar.setTitleText(R.string.theme_name);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    // Any exception while restoring state is swallowed, leaving the screen as onCreate built it.
    try {
      super.onRestoreInstanceState(savedInstanceState);
    } catch (Exception e) {
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

}
