// Part of the stand-in for ViewPagerIndicator's TabPageIndicator: marks the tab of the pager's page.
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

final class TabPageListener extends ViewPager.SimpleOnPageChangeListener {
	final TabPageIndicator indicator;

	TabPageListener(TabPageIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public void onPageSelected(int position) {
		indicator.setCurrentItem(position);
	}
}
