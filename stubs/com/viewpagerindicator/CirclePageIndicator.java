// Small stand-in for ViewPagerIndicator's CirclePageIndicator (com.viewpagerindicator.CirclePageIndicator):
// one circle per page of the ViewPager, the current page's circle filled.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewPager viewPager;
	private int currentPage;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 3 * getResources().getDisplayMetrics().density;
		paint.setStrokeWidth(radius / 3);
	}

	/**
	 * A pager with no adapter gets zero circles in this stub, where the library's
	 * CirclePageIndicator throws IllegalStateException.
	 */
	public void setViewPager(ViewPager view) {
		viewPager = view;
		viewPager.setOnPageChangeListener(new CirclePageListener(this));
		setCurrentItem(viewPager.getCurrentItem());
	}

	/**
	 * This method is package-private here and only moves the filled circle, while the library's
	 * public setCurrentItem also turns the pager to that page.
	 */
	void setCurrentItem(int item) {
		currentPage = item;
		invalidate();
	}

	private int getCount() {
		PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		int width = (int) (count * 2 * radius + Math.max(0, count - 1) * radius + 2 * radius)
				+ getPaddingLeft() + getPaddingRight();
		int height = (int) (4 * radius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		float step = 3 * radius;
		float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - (count - 1) * step) / 2f;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			if (i == currentPage) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(0xFFFFFFFF);
			} else {
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(0xFFDDDDDD);
			}
			canvas.drawCircle(x + i * step, y, radius, paint);
		}
	}
}
