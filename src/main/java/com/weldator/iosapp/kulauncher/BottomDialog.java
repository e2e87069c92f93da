/*
 * Dialog pinned to the bottom of the screen that closes on a touch outside it. From API 11 it also
 * fills the width and uses a bottom animation style; below that it is centred horizontally.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.Window;

public class BottomDialog extends Dialog
{
    private Context context;
    private Window window;

    public BottomDialog(final Context context) {
        // The one-argument form uses the transparent dialog theme.
        this(context, R.style.Mtz_Transparent_Dialog);
        this.context = context;
    }

    public BottomDialog(final Context context, final int theme) {
        super(context, theme);
        int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        this.context = context;
        this.setCanceledOnTouchOutside(true);
        this.window = this.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.window.setWindowAnimations(R.style.Mtz_Bottom_Animation_Anim);
            gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        }
        this.window.setGravity(gravity);
    }
}
