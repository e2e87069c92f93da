/*
 * Overlay frame for the download fly animation; it exposes start and end coordinates, the moving
 * image view and bitmaps as public fields for callers to fill, and builds the Bezier move
 * animation. DownloadAnimationListener removes movingView from this frame when the move ends.
 */
package com.weldator.recommend.activity.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Overlay on which a started download's icon flies from its grid cell to the download folder.
 */
public class DownLoadFinishView extends FrameLayout {
	public int fromX;
	public int fromY;
	public int toX;
	public int toY;
	public ImageView movingView;
	public Bitmap defaultBitmap;
	public Context context;
	Bitmap movedBitmap;

	public DownLoadFinishView(Context context) {
		this(context, null);
	}

	public DownLoadFinishView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/** The icon of the app whose download started. */
	public void setMovedBitmap(Bitmap bitmap) {
		movedBitmap = bitmap;
	}

	/** A move by (dx, dy) along a curve raised ctrlH pixels. */
	public static Animation createMoveAnimation(int dx, int dy, float ctrlH, Interpolator interpolator) {
		// dx and dy are pixels relative to the view's start; ctrlH lifts the arc above the higher
		// end point.
		Animation animation = new BezierMoveAnimation(dx, dy, ctrlH);
		// The move always lasts one second; the interpolator only reshapes the timing within it.
		animation.setDuration(1000L);
		animation.setInterpolator(interpolator);
		return animation;
	}
}
