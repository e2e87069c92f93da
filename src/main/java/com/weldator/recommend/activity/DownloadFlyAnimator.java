/*
 * Plays the download effect for one app: it hides the app's grid cell, reports the download, and
 * animates an icon flying from the cell to the download folder view on the activity's finish
 * overlay. Both positions are read in window coordinates. A new ImageView is added to the overlay
 * at the start point, and a set with scale, rotation and fade of 1000 ms each plus a curved move
 * is attached to it. The set's listener receives a DownloadAnimationCallback holding the cell's
 * index and view. If the grid has no child at the app's index, only the download state is changed.
 */
package com.weldator.recommend.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.weldator.recommend.App;
import com.weldator.recommend.RecommendManager;
import com.weldator.recommend.resource.ResourceIdResolver;
import com.weldator.recommend.activity.view.DownLoadFinishView;
import com.weldator.recommend.activity.view.DownloadAnimationListener;

final class DownloadFlyAnimator implements Runnable {
	final App app;
	final RecommendActivity activity;

	DownloadFlyAnimator(RecommendActivity recommendActivity, App targetApp) {
		activity = recommendActivity;
		app = targetApp;
	}

	@Override
	public final void run() {
		// The index serves both as a grid child index and as the reported position; getChildAt
		// returns null for an index outside the grid's children, which skips the whole effect.
		int index = RecommendActivity.indexOfPackage(activity, app.packageName);
		app.downloadState = -1;
		View view = activity.shelfGrid.getChildAt(index);
		if (view != null) {
			// The cell keeps its slot in the grid while the flying copy is shown.
			activity.shelfGrid.getChildAt(index).setVisibility(View.INVISIBLE);
			view.invalidate();
			ImageView iconView = (ImageView) view.findViewById(activity
					.getViewId("item_icon"));
			int iconLocation[] = new int[2];
			iconView.getLocationInWindow(iconLocation);
			int iconLeft = iconLocation[0];
			// Both points are shifted up before they become margins of the moving view: 18dp for
			// the icon and 10dp for the folder.
			int iconTop = iconLocation[1] - DisplayUtils.dpToPx(activity, 18f);
			Log.e("jdoe ", "imgLeft = " + iconLeft);
			Log.e("jdoe ", "imgTop = " + iconTop);
			int folderLocation[] = new int[2];
			activity.downloadFolderView.getLocationInWindow(folderLocation);
			int toLeft = folderLocation[0];
			int toTop = folderLocation[1] - DisplayUtils.dpToPx(activity, 10f);
			Bitmap iconBitmap = app.getIcon(activity.getApplicationContext());
			if (iconBitmap != null)
				iconBitmap = DisplayUtils.scaleBitmap(iconBitmap);
			// The download status and the ActionDownload event are sent before the animation
			// starts, not when it ends.
			RecommendManager.sendStatusGoing(activity, app);
			RecommendUtils.reportEvent(activity, "ActionDownload", app.packageName, index);
			DownLoadFinishView finishView = activity.finishView;
			finishView.setVisibility(View.VISIBLE);
			finishView.setMovedBitmap(iconBitmap);
			finishView.fromX = iconLeft;
			finishView.fromY = iconTop;
			finishView.toX = toLeft;
			finishView.toY = toTop;
			RecommendActivity.addBitmap(activity, iconBitmap);
			DownLoadFinishView flyOverlay = activity.finishView;
			DownloadAnimationCallback cb = new DownloadAnimationCallback(this, index, view);
			flyOverlay.movingView = new ImageView(flyOverlay.context);
			// The default bitmap is decoded once per overlay and reused on later runs.
			if (flyOverlay.defaultBitmap == null) {
				Resources r = flyOverlay.context.getResources();
				ResourceIdResolver.init(flyOverlay.context.getApplicationContext());
				flyOverlay.defaultBitmap = BitmapFactory.decodeResource(r,
						ResourceIdResolver.getResourceId(ResourceIdResolver.DRAWABLE_TYPE, "ic_app_item_default"));
			}
			// The moving view shows the default bitmap; the app's own iconBitmap goes to
			// setMovedBitmap and prepareFlyView instead.
			flyOverlay.movingView.setImageBitmap(flyOverlay.defaultBitmap);
			FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
					DisplayUtils.dpToPx(flyOverlay.context, 60f),
					DisplayUtils.dpToPx(flyOverlay.context, 60f));
			// The left and top margins put the 60dp view at the icon's window position; the right
			// and bottom margins add the default bitmap's pixel size to that same point.
			layout.setMargins(flyOverlay.fromX, flyOverlay.fromY,
					flyOverlay.fromX + flyOverlay.defaultBitmap.getWidth(),
					flyOverlay.fromY + flyOverlay.defaultBitmap.getHeight());
			flyOverlay.addView(flyOverlay.movingView, layout);
			// The set shares one interpolator across its children, and all four children run
			// together rather than one after another.
			AnimationSet animationSet = new AnimationSet(true);
			// Shrinks from full size to 30% around the view's own centre.
			ScaleAnimation scaleAnim = new ScaleAnimation(1, 0.3f, 1, 0.3f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnim.setDuration(1000L);
			scaleAnim.setFillAfter(true);
			animationSet.addAnimation(scaleAnim);
			RotateAnimation rotateAnim = new RotateAnimation(0, 360,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnim.setDuration(1000L);
			scaleAnim.setFillAfter(true);
			animationSet.addAnimation(rotateAnim);
			AlphaAnimation alphaAnim = new AlphaAnimation(1f, 0);
			alphaAnim.setDuration(1000L);
			animationSet.addAnimation(alphaAnim);
			// Curve height depends on the item's column
			float moveControlH = 0;
			// For example, index 4 gives 4 % 3 = 1 and a control height of 200, while indexes 0, 3
			// and 6 give 300, the highest curve.
			if (index % 3 == 0) {
				moveControlH = 300f;
			} else if (index % 3 == 1) {
				moveControlH = 200f;
			} else if (index % 3 == 2) {
				moveControlH = 100f;
			}
			// The move takes deltas rather than absolute points, e.g. from (40, 500) to (300, 80)
			// it gets dx 260 and dy -420.
			Animation moveAnim = DownLoadFinishView.createMoveAnimation(flyOverlay.toX
					- flyOverlay.fromX, flyOverlay.toY - flyOverlay.fromY,
					moveControlH, new AccelerateDecelerateInterpolator());
			animationSet.addAnimation(moveAnim);
			animationSet.setFillAfter(true);
			animationSet.setAnimationListener(new DownloadAnimationListener(
					flyOverlay, cb));
			// The set is attached with setAnimation rather than started with startAnimation, so it
			// runs once the newly added view is drawn.
			flyOverlay.movingView.setAnimation(animationSet);
		}

	}
}
