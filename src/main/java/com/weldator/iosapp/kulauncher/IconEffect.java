/*
 * Base for per-item icon effects. attach moves the effect to another item and keeps that item's
 * extraState pointing at the effect, after clearing the old item's link.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Canvas;

import java.util.List;

public abstract class IconEffect {
    public AppItem item;

    public void attach(AppItem item) {
        this.item.extraState = null;
        this.item = item;
        if (item != null) {
            item.extraState = this;
        }
    }

    public abstract void release(DrawContext context);

    public abstract void draw(DrawContext context, Canvas canvas, int x, int y);

    public abstract void collectBitmaps(List list);
}
