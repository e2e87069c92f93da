/*
 * A full-screen overlay view for the lock screen that lets the user drag the content upward from
 * the camera icon to open the camera. dispatchTouchEvent checks each ACTION_DOWN to see whether
 * the touch starts on the icon; if it does, it routes the gesture to onTouchEvent. onTouchEvent
 * moves contentView with the finger, and on release either slides it off (CameraLaunchListener),
 * slides it back (ResetAnimationListener) or plays a bounce (SnapBackListener). Those listeners
 * reach back through the shared handler: message 200 launches the camera and message 201 resets
 * the content's animation and layout. All key presses are swallowed.
 */
package com.weldator.iosapp.lockscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.weldator.lockscreen.LockscreenActivity;
import com.weldator.lockscreen.R;

import java.lang.reflect.Method;

public final class LockFloatView extends FrameLayout {
	/**
	 * Window attributes built in the constructor; public so they can be used when adding this view
	 * to windowManager.
	 */
	public WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
	public WindowManager windowManager;
	private ImageView cameraIcon;
	/**
	 * LockHandler handles messages 200 and 201, and the animation listeners post to it.
	 */
	public Handler handler = new LockHandler(this);
	/**
	 * Read by LockHandler to start the camera activity; close() clears it.
	 */
	public Context context;
	View contentView;
	private View backgroundView;
	/**
	 * True while this view may take over a gesture; it is set back to true at the end of any touch
	 * that was passed through to the children.
	 */
	public boolean interceptEnabled = true;
	public boolean dragging;
	/**
	 * Y of the ACTION_DOWN that started a camera drag.
	 */
	private int startY;
	/**
	 * Largest upward distance, in pixels, reached so far in the current drag.
	 */
	private int maxDragDistance;
	/**
	 * Set by any ACTION_MOVE during the drag; if it was never set, a release only posts 201.
	 */
	private boolean moved;
	private GestureDetector gestureDetector;
	/**
	 * Weight given to the fling velocity when it is added to the drag offset to decide whether the
	 * camera launches.
	 */
	private final float dragRatio = 0.3F;
	/**
	 * Vertical fling velocity from LockGestureListener, negative for an upward fling; reset to 0
	 * at the start of each drag.
	 */
	float flingVelocity;
	private GestureDetector.OnGestureListener gestureListener = new LockGestureListener(this);

    public LockFloatView(Context context) {
		super(context);
		this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		this.layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN 
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
		// System alert window type, so the view is drawn above other apps.
		this.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		this.layoutParams.flags = 4948832;
		this.layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		this.layoutParams.setTitle("LockFloat");
		this.layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		if (Build.VERSION.SDK_INT >= 11) {
			this.layoutParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
		}
		if (Build.VERSION.SDK_INT >= 19) {
			this.layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
			this.layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		}
		this.layoutParams.format = PixelFormat.RGBA_8888;
	}

	@Override
	@SuppressLint("NewApi")
    public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		// gestureDetector is null until this runs, and onTouchEvent depends on it.
		gestureDetector = new GestureDetector(getContext(), gestureListener);
	}

	/**
	 * Removes the overlay, ignoring any failure such as the view not being attached, then sends
	 * the lock activity's task to the back.
	 */
	public final void close() {
		try {
			windowManager.removeView(this);
		} catch (Exception e) {
		}
		if (LockscreenActivity.getInstance() != null) {
			LockscreenActivity.getInstance().moveTaskToBack(true);
		}
		context = null;
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent ev) {
		// Views are looked up on the first touch rather than in the constructor; when a password
		// is set, the camera icon is hidden.
		if (cameraIcon == null) {
			cameraIcon = (ImageView) findViewById(R.id.camera);
			if (cameraIcon != null && PasswordSetting.hasPassword(getContext())) {
				cameraIcon.setVisibility(View.GONE);
			}
		}
		// If the layout has no camera icon, touches go straight to the children.
		if (cameraIcon == null) {
			return super.dispatchTouchEvent(ev);
		} else {
			if (backgroundView == null) {
				backgroundView = findViewById(R.id.background);
			}
			if (contentView == null) {
				contentView = (ViewPager) findViewById(R.id.container);
			}
			if (ev.getAction() == MotionEvent.ACTION_DOWN && interceptEnabled) {
				Rect rect = new Rect();
				cameraIcon.getGlobalVisibleRect(rect);
				// The icon's visible rectangle is widened by 20 px on each side, so a 60x60 icon
				// becomes a 100x100 target.
				rect.right += 20;
				rect.left -= 20;
				rect.top -= 20;
				rect.bottom += 20;
				// A down on the icon starts a drag only when no password is set; any other down
				// hands the whole gesture to the children.
				if (rect.contains((int) ev.getX(), (int) ev.getY())
						&& !PasswordSetting.hasPassword(getContext())) {
					interceptEnabled = true;
					dragging = true;
					startY = (int) ev.getY();
					backgroundView.requestLayout();
					maxDragDistance = 0;
					moved = false;
					flingVelocity = 0;
				} else {
					interceptEnabled = false;
					dragging = false;
				}
			}
			// A passed-through gesture turns interception back on at its UP or CANCEL, so the next
			// DOWN is checked again.
			if (!interceptEnabled) {
				if (ev.getAction() == MotionEvent.ACTION_CANCEL
						|| ev.getAction() == MotionEvent.ACTION_UP) {
					dragging = false;
					interceptEnabled = true;
				}
				return super.dispatchTouchEvent(ev);
			} else {
				// While intercepting, a drag is handled here and consumed; otherwise the event is
				// dropped.
				if (dragging) {
					onTouchEvent(ev);
					return true;
				} else {
					return false;
				}
			}
		}
	}

	/**
	 * Drags the content up from the camera icon. A far enough drag launches the
	 * camera, a short one slides the content back, a tap bounces it.
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Receives every drag event so LockGestureListener can record the fling velocity before
		// the UP case reads it.
		gestureDetector.onTouchEvent(event);
		if (dragging) {
			int y = (int) event.getY();
			int height = getHeight();
			// Only upward movement counts, so dragDelta is clamped to 0 or below; for example,
			// startY 900 and y 600 give -300.
			int dragDelta = y - startY;
			if (dragDelta > 0) {
				dragDelta = 0;
			}
			if (dragDelta < 0) {
				maxDragDistance = maxDragDistance > dragDelta * -1 ? maxDragDistance
						: dragDelta * -1;
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// The release counts as a drag if the finger ever went more than 50 px up or ended
				// more than 30 px below the start; otherwise it is treated as a tap and the bounce
				// plays.
				if (maxDragDistance > 50 || ((y - startY) > 30)) {
					// Launches when the upward offset plus 0.3 of the fling exceeds half the
					// height. With height 1600, dragDelta -500 and flingVelocity -1200, the value
					// is -(0.3*-1200 - 500) = 860, which is above 800, so the camera opens;
					// without the fling, 500 falls short.
					if ((int) (dragRatio * flingVelocity + dragDelta) * -1 > height * 0.5) {
						TranslateAnimation animation = new TranslateAnimation(0, 0, 0, height * -1
								- dragDelta);
						// Slides the rest of the content off the top at 2 s per full height of
						// remaining distance; with height 1600 and dragDelta -500 this is
						// 1100/1600*2000 = 1375 ms.
						long duration = (long) ((height + dragDelta) * 2.0F / height * 1000.0F);
						if (flingVelocity < 0) {
							// For an upward fling, the remaining distance divided by the speed,
							// times 100, gives 1100/1200*100 = 91 ms; because that is shorter, the
							// duration becomes the average, 733 ms.
							long delta = (long) ((dragDelta + height) * -1 / flingVelocity * 100.0F);
							if (duration > delta) {
								duration = (duration + delta) / 2;
							}
						}
						if (duration < 0) {
							duration = 0;
						}
						animation.setDuration(duration);
						animation.setFillAfter(false);
						animation.setAnimationListener(new CameraLaunchListener(this));
						animation.setInterpolator(new DecelerateInterpolator());
						contentView.startAnimation(animation);
					} else {
						// After a short drag, the content slides back from its current offset at 2
						// s per height, so dragDelta -500 on a height of 1600 takes 625 ms; with
						// no movement at all, only 201 is posted.
						if (moved) {
							TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
									-1 * dragDelta);
							long duration = (long) (-1.0F * dragDelta * 2.0F / height * 1000.0F);
							if (duration < 0) {
								duration = 0;
							}
							animation.setDuration(duration);
							animation.setFillAfter(false);
							animation.setInterpolator(new DecelerateInterpolator());
							animation.setAnimationListener(new ResetAnimationListener(this));
							contentView.startAnimation(animation);
						} else {
							handler.sendEmptyMessage(201);
						}
					}
				} else {
					// Tap feedback moves the content up 80 px, down 80, up 40 and down 40 over 600
					// ms, ending where it began.
					AnimationSet animation = new AnimationSet(true);
					TranslateAnimation bounceUp = new TranslateAnimation(0, 0, 0, -80);
					bounceUp.setDuration(200);
					bounceUp.setInterpolator(new DecelerateInterpolator());
					TranslateAnimation bounceDown = new TranslateAnimation(0, 0, 0, 80);
					bounceDown.setDuration(200);
					bounceDown.setStartOffset(200);
					bounceDown.setInterpolator(new AccelerateInterpolator());
					TranslateAnimation reboundUp = new TranslateAnimation(0, 0, 0, -40);
					reboundUp.setDuration(100);
					reboundUp.setStartOffset(400);
					reboundUp.setInterpolator(new DecelerateInterpolator());
					TranslateAnimation reboundDown = new TranslateAnimation(0, 0, 0, 40);
					reboundDown.setDuration(100);
					reboundDown.setStartOffset(500);
					reboundDown.setInterpolator(new AccelerateInterpolator());
					animation.addAnimation(bounceUp);
					animation.addAnimation(bounceDown);
					animation.addAnimation(reboundUp);
					animation.addAnimation(reboundDown);
					animation.setAnimationListener(new SnapBackListener(this));
					contentView.startAnimation(animation);
				}
				// Ends the drag whichever branch ran, so the next touch must start on the icon
				// again.
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				moved = true;
				// Follows the finger by laying the content out shifted by dragDelta; the
				// requestLayout sent by message 201 puts it back in place.
				contentView.layout(0, dragDelta, contentView.getWidth(), height + dragDelta);
				break;
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Consumes every key press that reaches this view.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}
 
	// collapses the status bar when focus is lost while a password is set
	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		if (PasswordSetting.hasPassword(getContext())) {
			if (!hasFocus) {
				try {
					// StatusBarManager is reached by reflection: collapse is used up to API 16 and
					// collapsePanels after that; any failure is only logged.
					Object statusBarManager = getContext().getSystemService("statusbar");
					Class managerClass = Class.forName("android.app.StatusBarManager");
					if (Build.VERSION.SDK_INT <= 16) {
						Method method = managerClass.getMethod("collapse");
						method.setAccessible(true);
						method.invoke(statusBarManager);
					} else {
						Method method = managerClass.getMethod("collapsePanels");
						method.setAccessible(true);
						method.invoke(statusBarManager);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
