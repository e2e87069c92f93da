/*
 * Marks a located dock item by holding the icon layer and the item. On release it clears the
 * item's extraState only while that state is still this object, so a newer state is kept.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Canvas;

import java.util.List;

/**
 * Marks a dock icon that a search located; the dock is shown and refreshed for it. It draws
 * nothing itself and lets go of the item when released.
 */
final class DockIconState extends IconEffect {
    final DrawContext iconLayer;

    DockIconState(DrawContext iconLayer, AppItem item) {
        this.iconLayer = iconLayer;
        this.item = item;
    }

    @Override
    public void release(DrawContext drawContext) {
        if (item != null && item.extraState == this) {
            item.extraState = null;
        }
    }

    @Override
    public void draw(DrawContext drawContext, Canvas canvas, int x, int y) {
    }

    @Override
    public void collectBitmaps(List list) {
    }
}
