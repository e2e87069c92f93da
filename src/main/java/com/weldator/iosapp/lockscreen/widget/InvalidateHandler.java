/*
 * Redraws its MaskedTextView on every message, which is how the shimmer schedules its next frame.
 */
package com.weldator.iosapp.lockscreen.widget;

import android.os.Handler;
import android.os.Message;

final class InvalidateHandler extends Handler {
    final MaskedTextView owner;

    InvalidateHandler(MaskedTextView owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        owner.invalidate();
    }
}
