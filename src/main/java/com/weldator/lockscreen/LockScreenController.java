/*
 * Process-wide singleton that lazily creates one FloatIconView and shows, hides or drops it.
 * getInstance finds the application context itself through reflection on ActivityThread, so
 * callers never pass one. show creates the icon on first use, and later calls reuse it until
 * disable clears the reference.
 */
package com.weldator.lockscreen;

import android.content.Context;

import com.weldator.iosapp.lockscreen.floatwindow.FloatIconView;

/**
 * Owns the one-touch float lock icon of the process.
 */
public final class LockScreenController {
    private static LockScreenController instance;
    private final Context context;
    private FloatIconView floatIcon;

    private LockScreenController(Context context) {
        this.context = context;
    }

    /**
     * Callers hold no context here, so the controller works with the process's application.
     */
    public static LockScreenController getInstance() {
        if (instance == null) {
            // If the reflective lookup fails, the stack trace is printed and the controller is
            // still built, with a null context.
            Context app = null;
            try {
                app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                        .invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            instance = new LockScreenController(app);
        }
        return instance;
    }

    public final void show() {
        if (floatIcon == null) {
            floatIcon = new FloatIconView(context);
        }
        floatIcon.show();
    }

    /** Takes the icon off the screen; its position is kept for the next show. */
    public final void hide() {
        if (floatIcon != null) {
            floatIcon.hide();
        }
    }

    /** One-touch lock was turned off: the icon goes away for good. */
    public final void disable() {
        // Hiding must come first: once the reference is null, hide can no longer reach the icon.
        // The next show then builds a fresh one.
        hide();
        floatIcon = null;
    }
}
