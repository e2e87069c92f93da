/*
 * Consumes long presses on the floating icon, so they do nothing and the click that would follow
 * is not fired.
 */
package com.weldator.iosapp.lockscreen.floatwindow;

import android.view.View;

final class FloatLongClickListener implements View.OnLongClickListener {
    final FloatIconView iconView;

    FloatLongClickListener(FloatIconView iconView) {
        this.iconView = iconView;
    }

    @Override
    public final boolean onLongClick(View v) {
        return true;
    }
}
