/*
 * Pager adapter over a fixed two-element array of pre-built views. Each page object is the View
 * itself, so isViewFromObject compares identity. Instantiating a page adds that view to the
 * container, and destroying it removes the view again.
 */
package com.weldator.lockscreen;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two fixed pages: 0 unlocks, 1 is the clock.
 */
final class LockPagerAdapter extends PagerAdapter {
    private final View[] pages;

    LockPagerAdapter(View unlockPage, View clockPage) {
        pages = new View[] { unlockPage, clockPage };
    }

    @Override
    public final int getCount() {
        return pages.length;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The same View instance is reused each time. It must have no other parent when the pager
        // asks for it, otherwise addView throws.
        container.addView(pages[position]);
        return pages[position];
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
