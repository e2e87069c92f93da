package com.weldator.iosapp.kulauncher.animation;

import com.d.a.am;
import com.d.a.at;

/**
 * Callback handed to the spin animator. It only asks the item to redraw.
 */
final class RotationEndListener implements at {

    RotationEndListener(CleanMemoryItem paramCleanMemoryItem) {
        item = paramCleanMemoryItem;
    }

    final CleanMemoryItem item;

    @Override
    public void a(am animation) {
        item.invalidate();
    }
}
