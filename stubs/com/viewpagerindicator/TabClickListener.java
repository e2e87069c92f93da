// Part of the stand-in for ViewPagerIndicator's TabPageIndicator: a click on a tab selects its page.
package com.viewpagerindicator;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
	final TabPageIndicator indicator;
	final int index;

	TabClickListener(TabPageIndicator indicator, int index) {
		this.indicator = indicator;
		this.index = index;
	}

	public void onClick(View view) {
		indicator.viewPager.setCurrentItem(index);
	}
}
