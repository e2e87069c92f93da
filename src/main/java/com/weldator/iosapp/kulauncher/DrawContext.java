package com.weldator.iosapp.kulauncher;

import android.graphics.Paint;

/**
 * Pool, cell info, icon source, paint and mode passed to effect draws.
 */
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
     * Copies everything except paint; invalidated starts false.
     */
    public DrawContext(DrawContext drawcontext, Paint paint) {
        bitmapPool = drawcontext.bitmapPool;
        item = drawcontext.item;
        icon = drawcontext.icon;
        mode = drawcontext.mode;
        depth = drawcontext.depth;
        this.paint = paint;
    }

    public final void clear() {
        paint = null;
        icon = null;
        item = null;
        bitmapPool = null;
    }

    /**
     * Releases and detaches the item's current effect; null items and items without one are
     * ignored.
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
