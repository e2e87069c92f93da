/*
 * Drives the floating icon's timed behaviour through a chain of self-posted messages: showing it,
 * dimming it, fading it out of the window, and gliding it after a drag. Each step changes
 * iconView's shared alpha or window params, pushes them with updateLayout, and posts the next
 * step. A chain stops once the view is detached or its target is reached.
 */
package com.weldator.iosapp.lockscreen.floatwindow;

import android.os.Handler;
import android.os.Message;

import com.weldator.iosapp.lockscreen.SettingsActivity;

final class FloatHandler extends Handler {
    final FloatIconView iconView;

    FloatHandler(FloatIconView iconView) {
        super();
        this.iconView = iconView;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == FloatIconView.MSG_SHOW) {
            try {
                // The style preference indexes the image table, so the icon picks up a style
                // changed since the view was created.
                iconView.setImageResource(SettingsActivity.floatImageIds[FloatWndPrefs.getStyle(iconView.context)]);
                if (null != iconView.getParent()) {
                    iconView.applyAlpha();
                    iconView.updateLayout();
                } else {
                    iconView.windowManager.addView(iconView, iconView.params);
                    // A freshly added icon starts fully opaque, and MSG_FADE_IN then dims it.
                    iconView.setDrawableAlpha(FloatIconView.ALPHA_MAX);
                    sendEmptyMessage(FloatIconView.MSG_FADE_IN);
                }
            } catch (Exception e) {

            }
        } else if (msg.what == FloatIconView.MSG_FADE_OUT_START) {
            try {
                sendEmptyMessage(FloatIconView.MSG_FADE_OUT);
            } catch (Exception e) {

            }
        } else if (msg.what == FloatIconView.MSG_FADE_OUT) {
            // Steps of 5 from 255 take 51 messages to reach 0, and the next message removes the
            // view.
            if (0 >= iconView.alpha) {
                if (null != iconView.getParent()) {
                    iconView.windowManager.removeView(iconView);
                }
            } else {
                iconView.alpha -= 5;
                if (0 > iconView.alpha) {
                    iconView.alpha = 0;
                }

                iconView.applyAlpha();

                // updateLayout returns false once the view is detached, which ends the loop.
                if (iconView.updateLayout()) {
                    sendEmptyMessage(FloatIconView.MSG_FADE_OUT);
                }
            }
        } else if (msg.what == FloatIconView.MSG_FADE_IN) {
            // Despite its name this lowers alpha toward ALPHA_MIN: from 255 in steps of 3 it
            // reaches 138 after 39 steps, then 135 is clamped to 136.
            if (iconView.alpha > FloatIconView.ALPHA_MIN) {
                iconView.alpha -= 3;
                if (iconView.alpha < FloatIconView.ALPHA_MIN) {
                    iconView.alpha = FloatIconView.ALPHA_MIN;
                }

                iconView.applyAlpha();

                if (iconView.updateLayout()) {
                    sendEmptyMessage(FloatIconView.MSG_FADE_IN);
                }
            }
        } else if (msg.what == FloatIconView.MSG_MOVE) {
            // A new ACTION_DOWN clears moved, which halts a glide as soon as the finger touches
            // the icon.
            if (iconView.moved) {
                // Positions below are clamped to exactly these bounds, so reaching any edge ends
                // the glide and schedules dimming 800 ms later.
                if (iconView.params.x == 0 || iconView.params.x == iconView.screenWidth - iconView.iconWidth
                        || iconView.params.y == 0 || iconView.params.y == iconView.screenHeight - iconView.iconHeight) {
                    sendEmptyMessageDelayed(FloatIconView.MSG_FADE_IN, 800);
                } else {
                    iconView.params.x += iconView.offsetX;
                    if (iconView.params.x < 0) {
                        iconView.params.x = 0;
                    } else if (iconView.params.x > iconView.screenWidth - iconView.iconWidth) {
                        iconView.params.x = iconView.screenWidth - iconView.iconWidth;
                    }

                    iconView.params.y += iconView.offsetY;
                    if (iconView.params.y < 0) {
                        iconView.params.y = 0;
                    } else if (iconView.params.y > iconView.screenHeight - iconView.iconHeight) {
                        iconView.params.y = iconView.screenHeight - iconView.iconHeight;
                    }

                    iconView.updateLayout();

                    sendEmptyMessage(FloatIconView.MSG_MOVE);
                }
            }
        }
    }
}
