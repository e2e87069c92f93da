/*
 * Provides a full-size frame with a single ImageView child and its own overlay window parameters,
 * which FloatIconView resets to zero size at the origin. Touch events go to FrameLayout unless
 * dragMode is set; in drag mode, the second move event after a down point removes this layout from
 * the window.
 */
package com.weldator.iosapp.lockscreen.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.lang.reflect.Field;

public final class FloatTouchLayout extends FrameLayout {
    private Context context;

    /**
     * -1 marks that no down point has been recorded.
     */
    private float downX = -1.0f;
    private float downY = -1.0f;
    private WindowManager windowManager;
    private ImageView imageView;
    private boolean dragMode;

    WindowManager.LayoutParams params;

    public FloatTouchLayout(Context context) {
        super(context);
        this.context = context;

        // A freshly constructed view has no layout params, so this creates MATCH_PARENT params;
        // both dimensions are then forced to MATCH_PARENT either way.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (null == layoutParams) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(layoutParams);

        imageView = new ImageView(context);
        addView(imageView);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int touchableAreaGravity = this.context.getSharedPreferences("control_preferences", Context.MODE_PRIVATE).getInt("touchable_area_gravity",
                1);

        params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        params.format = PixelFormat.TRANSLUCENT;
        // FLAG_NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it, and
        // FLAG_NOT_FOCUSABLE keeps key focus elsewhere.
        params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.LEFT | Gravity.TOP;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Outside drag mode the layout behaves as a plain FrameLayout.
        if (!dragMode) {
            return super.onTouchEvent(event);
        }

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                // A move with no recorded down point only records one; the next move then ends
                // drag mode.
                if (-1 == downX) {
                    downX = event.getX();
                    break;
                }

                float currentX = event.getX();

                if (null != getParent()) {
                    // removeViewImmediate detaches synchronously, and the getParent check avoids
                    // removing a view that is not attached.
                    windowManager.removeViewImmediate(this);
                }

                // Resetting the sentinels means a later drag must record a fresh down point.
                dragMode = false;
                downX = -1;
                downY = -1;
            }
            break;

            case MotionEvent.ACTION_UP: {
                try {
                    int x = 0;
                    int y = 0;
                    Class dimenClass = Class.forName("com.android.internal.R$dimen");
                    Object dimenInstance = dimenClass.newInstance();
                    Field heightField = dimenClass.getField("status_bar_height");
                    x = Integer.parseInt(heightField.get(dimenInstance).toString());
                    y = getResources().getDimensionPixelSize(x);
                } catch (Exception e) {

                }
                downX = -1;
                downY = -1;
            }
            break;

            case MotionEvent.ACTION_OUTSIDE: {
                // Release and outside touches both clear the recorded point.
                downX = -1;
                downY = -1;
            }
            break;
        }
        return super.onTouchEvent(event);
    }
}
