/*
 * Bundles the drawing inputs handed to icon effects: bitmap pool, cell metrics, icon source, paint
 * and mode. It also offers a helper that detaches an item's effect.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Paint;

public final class DrawContext {
    BitmapPool bitmapPool;
    CellInfo item;
    IconSource icon;
    Paint paint;
    int mode;
    int depth;
    public boolean invalidated;

    public DrawContext(BitmapPool bitmapPool, CellInfo item, IconSource icon, Paint paint, int mode) {
        this.bitmapPool = bitmapPool;
        this.item = item;
        this.icon = icon;
        this.paint = paint;
        this.mode = mode;
        this.depth = item.depth;
    }
    
    /**
     * Copies every input of another context but substitutes the paint; invalidated is not copied
     * and starts false.
     */
    public DrawContext(DrawContext other, Paint paint) {
        bitmapPool = other.bitmapPool;
        item = other.item;
        icon = other.icon;
        mode = other.mode;
        depth = other.depth;
        this.paint = paint;
    }

    public final void clear() {
        paint = null;
        icon = null;
        item = null;
        bitmapPool = null;
    }

    /**
     * Lets the item's current effect free its resources through this context before clearing the
     * link. A null item, or an item with no effect, does nothing.
     */
    public final void releaseFrom(AppItem appItem) {
        if (appItem != null) {
            if (appItem.extraState != null) {
                appItem.extraState.release(this);
                appItem.extraState = null;
            }
        }
    }
}
