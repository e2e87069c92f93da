/*
 * Turns a tap on the floating icon into a screen lock, ignoring taps that end a drag. On older
 * platforms it locks directly through the device policy service; otherwise it sends an explicit
 * "action_lockscreen" broadcast to LockScreenReceiver.
 */
package com.weldator.iosapp.lockscreen.floatwindow;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.weldator.iosapp.lockscreen.recevier.LockScreenReceiver;

final class FloatClickListener implements View.OnClickListener {
    final FloatIconView iconView;

    FloatClickListener(final FloatIconView iconView) {
        this.iconView = iconView;
    }

    @Override
    public final void onClick(View v) {
        // FloatIconView sets moved once the finger strays more than 25 px from its down point, so
        // releasing a drag does not lock.
        if (!iconView.moved) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                DevicePolicyManager policyManager = (DevicePolicyManager) iconView.context
                        .getSystemService(Context.DEVICE_POLICY_SERVICE);
                policyManager.lockNow();
            } else {
                Intent intent = new Intent("action_lockscreen", null, iconView.context, LockScreenReceiver.class);
                iconView.context.sendBroadcast(intent);
            }
        }
    }
}
