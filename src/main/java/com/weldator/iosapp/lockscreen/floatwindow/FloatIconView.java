/*
 * Shows a floating, draggable lock-screen button in its own system overlay window. Touches move
 * the window by editing params and calling updateLayout; on release onTouchEvent picks a per-step
 * offset and hands off to FloatHandler, which glides the icon to an edge and dims it. show and
 * hide cancel pending fade messages, and hide stores the position in preferences that show reads
 * back. FloatClickListener and FloatHandler read and write the package-visible fields directly.
 */
package com.weldator.iosapp.lockscreen.floatwindow;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.weldator.iosapp.lockscreen.SettingsActivity;

public final class FloatIconView extends ImageView {

    /**
     * Message codes handled by FloatHandler.
     */
    static final int MSG_MOVE = 0xc8;
    static final int MSG_FADE_IN = 0xc9;
    static final int MSG_SHOW = 0xca;
    static final int MSG_FADE_OUT_START = 0xcb;
    static final int MSG_FADE_OUT = 0xcc;

    /**
     * Drawable alpha range: 255 while touched, 136 when idle.
     */
    static final int ALPHA_MAX = 0xff;
    static final int ALPHA_MIN = 0x88;
    /**
     * Current drawable alpha, shared with FloatHandler's fade loops.
     */
    int alpha = ALPHA_MAX;

    private KeyguardManager keyguardManager;

    Context context;
    private Handler handler;
    WindowManager windowManager;
    WindowManager.LayoutParams params;

    /**
     * 12 dp in pixels, for example 36 at density 3; sets the glide step sizes.
     */
    private int edgeMargin;
    int screenWidth;
    int screenHeight;
    private FloatTouchLayout touchLayout;

    private float rawDownX;
    private float rawDownY;

    private float rawX;
    private float rawY;
    private float downX;
    private float downY;
    /**
     * Movement since the previous touch event, later rescaled into the step FloatHandler adds on
     * each glide message.
     */
    float offsetY;
    float offsetX;

    /**
     * True once the finger has gone more than 25 px from its down point; suppresses the lock tap
     * and gates gliding.
     */
    boolean moved;

    int iconWidth;
    int iconHeight;

    public FloatIconView(Context context) {
        super(context);

        this.context = context;

        touchLayout = new FloatTouchLayout(this.context);
        edgeMargin = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;

        setImageResource(SettingsActivity.floatImageIds[FloatWndPrefs.getStyle(this.context)]);

        iconWidth = getDrawable().getIntrinsicWidth();
        iconHeight = getDrawable().getIntrinsicHeight();

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.LEFT | Gravity.TOP;

        // The window is exactly the size of the drawable's intrinsic size.
        params.width = iconWidth;
        params.height = iconHeight;

        keyguardManager = (KeyguardManager) this.context.getSystemService(Context.KEYGUARD_SERVICE);

        if (null != touchLayout) {
            touchLayout.params.x = 0;
            touchLayout.params.y = 0;
            touchLayout.params.width = 0;
            touchLayout.params.height = 0;
        }

        boolean isLocked = keyguardManager.inKeyguardRestrictedInputMode();
        boolean screenOn = ((PowerManager) this.context.getSystemService(Context.POWER_SERVICE)).isScreenOn();

        // These assignments replace the type, format, gravity and flags set above, dropping
        // FLAG_ALT_FOCUSABLE_IM.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // FLAG_ALT_FOCUSABLE_IM is added back only when run_assist is unset and the device is
        // unlocked with the screen on.
        if (!this.context.getSharedPreferences("control_preferences", Context.MODE_PRIVATE).getBoolean("run_assist", false)) {
            if (!isLocked && screenOn) {
                params.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            }
        }

        params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        // The default spot is centered at the bottom: with a width of 1080 and a 120 px icon, x =
        // 480 and y = height - 120.
        params.x = (metrics.widthPixels - iconWidth) / 2;
        params.y = (metrics.heightPixels - iconHeight);

        // The handler is bound to the constructing thread's looper, so every fade and glide step
        // runs there.
        handler = new FloatHandler(this);

        setOnClickListener(new FloatClickListener(this));
        setOnLongClickListener(new FloatLongClickListener(this));
    }

    final void applyAlpha() {
        getDrawable().setAlpha(alpha);
    }

    final void setDrawableAlpha(int a) {
        alpha = a;
        applyAlpha();
    }

    /**
     * Cancelling pending fade-out messages keeps a running fade from removing the view just shown.
     */
    public final void show() {
        int oldFlags = params.flags;
        handler.removeMessages(MSG_FADE_OUT_START);
        handler.removeMessages(MSG_FADE_OUT);
        handler.removeMessages(MSG_SHOW);
        params.flags = oldFlags;

        int x = context.getSharedPreferences("control_preferences", Context.MODE_PRIVATE).getInt("float_wnd_pos_x", -1);
        int y = context.getSharedPreferences("control_preferences", Context.MODE_PRIVATE).getInt("float_wnd_pos_y", -1);
        // The -1 defaults mean hide has not saved a position yet, so the constructor's default
        // spot is kept.
        if (0 <= x && 0 <= y) {
            params.x = x;
            params.y = y;
        }

        setImageResource(SettingsActivity.floatImageIds[FloatWndPrefs.getStyle(context)]);
        // The icon is shown directly at the idle alpha.
        alpha = ALPHA_MIN;
        setDrawableAlpha(alpha);

        // updateLayout returns false when the view is not attached, so the view is added only
        // then.
        if (!updateLayout()) {
            windowManager.addView(this, params);
        }
    }

    public final void hide() {
        // Cancels pending fades, saves the position under the keys show reads back, then detaches
        // the view if it is attached.
        handler.removeMessages(MSG_FADE_OUT_START);
        handler.removeMessages(MSG_FADE_OUT);
        handler.removeMessages(MSG_SHOW);

        //记录位置
        FloatWndPrefs.setPosX(context, params.x);
        FloatWndPrefs.setPosY(context, params.y);

        if (null != getParent()) {
            windowManager.removeView(this);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // getX and getY give the grab point inside the view; the raw coordinates are
                // screen-relative.
                downX = event.getX();
                downY = event.getY();

                rawX = event.getRawX();
                rawY = event.getRawY();

                rawDownX = rawX;
                rawDownY = rawY;

                moved = false;

                offsetX = offsetY = 0;

                // Touching makes the icon fully opaque until a glide ends and dimming starts.
                setDrawableAlpha(ALPHA_MAX);

                updateLayout();
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                rawX = event.getRawX();
                rawY = event.getRawY();

                //跟随手指移动
                int clientX = (int) (rawX - downX);
                int clientY = (int) (rawY - downY);

                // The offsets hold the movement since the previous event; for example, x moving
                // from 300 to 318 gives offsetX 18.
                offsetX = clientX - params.x;
                offsetY = clientY - params.y;

                params.x = clientX;
                params.y = clientY;

                updateLayout();

                if (!moved) {
                    float distanceX = rawX - rawDownX;
                    float distanceY = rawY - rawDownY;
                    // Once true, this stays true until the next ACTION_DOWN.
                    if (Math.abs(distanceX) > 25 || Math.abs(distanceY) > 25) {
                        moved = true;
                    }
                }
            }
            break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE: {
                //处理跳转
                if (moved) {
                    float absOffX = Math.abs(offsetX);
                    float absOffY = Math.abs(offsetY);

                    // Slow release: the icon glides toward the nearest edge at edgeMargin*2/3 per
                    // step (24 px for edgeMargin 36). Top or bottom wins only when strictly nearer
                    // than the other three edges; otherwise left wins if nearer than right, else
                    // right.
                    if (8 > absOffX && 8 > absOffY) {
                        int leftDistance = params.x;
                        int right = screenWidth - params.x - iconWidth;
                        int top = params.y;
                        int bottom = screenHeight - params.y - iconHeight;
                        if (top < bottom && top < leftDistance && top < right) {
                            offsetX = 0;
                            offsetY = -edgeMargin * 2 / 3;
                        } else if (bottom < top && bottom < leftDistance && bottom < right) {
                            offsetX = 0;
                            offsetY = edgeMargin * 2 / 3;
                        } else if (leftDistance < right) {
                            offsetX = -edgeMargin * 2 / 3;
                            offsetY = 0;
                        } else {
                            offsetX = edgeMargin * 2 / 3;
                            offsetY = 0;
                        }
                    } else if (absOffX > absOffY) {
                        //取x为标准计算y
                        if (offsetX > 0) {
                            // Fling: the dominant axis moves edgeMargin per step and the other
                            // axis keeps its ratio, so offsets (20, -10) with edgeMargin 36 become
                            // (36, -18).
                            offsetY = edgeMargin * offsetY / absOffX;
                            offsetX = edgeMargin;
                        } else {
                            offsetY = edgeMargin * offsetY / absOffX;
                            offsetX = 0 - edgeMargin;
                        }
                    } else {
                        //取y为标准计算x
                        if (offsetY > 0) {
                            offsetX = edgeMargin * offsetX / absOffY;
                            offsetY = edgeMargin;
                        } else {
                            offsetX = edgeMargin * offsetX / absOffY;
                            offsetY = 0 - edgeMargin;
                        }
                    }
                    // FloatHandler applies the offsets step by step until an edge is reached.
                    handler.sendEmptyMessage(MSG_MOVE);
                }
            }
            break;
        }

        // Passing events on lets ImageView still detect the clicks and long presses that the
        // listeners handle.
        return super.onTouchEvent(event);
    }

    /**
     * Returns true only when the view is attached and the window update succeeded; exceptions also
     * yield false, so callers use the result as an attached check.
     */
    final boolean updateLayout() {
        try {
            if (null != getParent()) {
                windowManager.updateViewLayout(this, params);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
