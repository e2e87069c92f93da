// Part of the stand-in for ViewPagerIndicator's CirclePageIndicator: follows the pager's page.
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

final class CirclePageListener extends ViewPager.SimpleOnPageChangeListener {
	final CirclePageIndicator indicator;

	CirclePageListener(CirclePageIndicator indicator) {
		this.indicator = indicator;
	}

	/**
	 * Only a finished selection moves the fill in this stub, while the library's indicator also
	 * slides it as a page is dragged.
	 */
	@Override
	public void onPageSelected(int position) {
		indicator.setCurrentItem(position);
	}
}
