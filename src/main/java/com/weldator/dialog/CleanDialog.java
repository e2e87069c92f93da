/*
 * A small dark card built in code that also holds what is needed to show it as a window: a
 * WindowManager and layout params. CleanDialogCloseListener removes it from that manager and
 * clears the static showing flag when it is tapped.
 */
package com.weldator.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The result of a memory clean: an icon, a message and a button text, shown in its own window.
 * A tap closes it; only one is shown at a time (showing).
 */
public final class CleanDialog extends LinearLayout {
    public static boolean showing;

    public final ImageView icon;
    public final TextView messageText;
    public final TextView actionText;
    public final WindowManager windowManager;
    public final WindowManager.LayoutParams layoutParams;

    public CleanDialog(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The alpha 0xEE makes the dark grey about 93% opaque.
        setBackgroundColor(0xEE333333);
        // 16dp in pixels; the action text gets half of it as top spacing.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        icon = new ImageView(context);
        messageText = new TextView(context);
        messageText.setTextColor(Color.WHITE);
        actionText = new TextView(context);
        actionText.setTextColor(0xFF4FC3F7);
        actionText.setPadding(0, padding / 2, 0, 0);
        addView(icon);
        addView(messageText);
        addView(actionText);
        setOnClickListener(new CleanDialogCloseListener(this));
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // WRAP_CONTENT sizes the window to the card. FLAG_NOT_TOUCH_MODAL lets touches outside the
        // card go to the windows behind it, and TRANSLUCENT keeps the background's alpha.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.CENTER;
    }
}
