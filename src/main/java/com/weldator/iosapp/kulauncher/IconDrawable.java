/*
 * Wraps one app item as a Drawable. Drawing is handed to the item's drawIcon with the cell spec
 * and icon source, and the intrinsic size is the cell size.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class IconDrawable extends Drawable {
    private AppItem item;
    private CellInfo spec;
    private IconSource source;
    
    public IconDrawable(CellInfo spec, IconSource source, AppItem item) {
        this.item = item;
        this.spec = spec;
        this.source = source;
    }
    
    public final void draw(Canvas canvas)
    {
        final Rect bounds = this.getBounds();
        // Only the bounds' top-left corner is passed on, so setBounds with a size other than the
        // cell size moves the icon but passes no new size.
        this.item.drawIcon(this.spec, this.source, canvas, bounds.left, bounds.top, null);
    }
    
    public final int getIntrinsicHeight() {return this.spec.cellHeight;}
    public final int getIntrinsicWidth()  {return this.spec.cellWidth;}
    /**
     * Returns PixelFormat.UNKNOWN (0); alpha and color filter calls are ignored, so this drawable
     * cannot be faded or tinted.
     */
    public final int getOpacity()         {return 0;}
    public final void setAlpha(int alpha) {/* Not supported. */}
    public final void setColorFilter(ColorFilter cf) {/* Not supported. */}
}
