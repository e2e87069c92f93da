/*
 * Animation that translates its view along a quadratic Bezier curve, recomputing the offset for
 * each interpolated time t from 0 to 1.
 */
package com.weldator.recommend.activity.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view by (dx, dy) along a curve raised controlHeight pixels above the straight line.
 */
final class BezierMoveAnimation extends Animation {
	private final float dx;
	private final float dy;
	private final float controlHeight;

	BezierMoveAnimation(float dx, float dy, float controlHeight) {
		this.dx = dx;
		this.dy = dy;
		this.controlHeight = controlHeight;
	}

	@Override
	protected void applyTransformation(float t, Transformation transformation) {
		// quadratic Bezier from (0,0) through the control point (dx/2, min(0,dy)-controlHeight) to (dx,dy)
		float cx = dx / 2f;
		// The control point sits controlHeight above the higher end, so the path arcs upward: for
		// dx=200, dy=100, controlHeight=50 it is (100, -50), and at t=0.5 the view is at (100, 0).
		float cy = Math.min(0f, dy) - controlHeight;
		float u = 1f - t;
		float x = 2f * u * t * cx + t * t * dx;
		float y = 2f * u * t * cy + t * t * dy;
		// setTranslate replaces the matrix, so only this offset applies, measured from the view's
		// starting place.
		transformation.getMatrix().setTranslate(x, y);
	}
}
