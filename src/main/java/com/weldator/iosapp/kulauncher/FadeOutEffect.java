/*
 * Icon effect that shrinks an icon about its center while fading it out over 200 ms from
 * construction, and sets done once the icon is gone.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;

import java.util.List;

public final class FadeOutEffect extends IconEffect {
    private boolean done = false;
    private long startTime = SystemClock.uptimeMillis();

    @Override
    public final void draw(DrawContext context, Canvas canvas, int x, int y) {
        Bitmap bitmap = context.icon.getIconBitmap();
        // This is the fraction of 200 ms elapsed, capped at 1, then inverted so the size runs from
        // full to zero.
        float scale = Math.min(((float)SystemClock.uptimeMillis() - (float)startTime) / 200.0F, 1.0F);
        scale = 1.0F - scale;
        int width = (int)(scale * context.item.iconWidth);
        int height = (int)(scale * context.item.iconHeight);

        Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect dstRect = new Rect();
        // Centers the shrunken rect in the cell: iconWidth 80 at scale 0.5 gives width 40 and left
        // = x + 20.
        dstRect.left = (context.item.iconWidth - width) / 2 + x;
        dstRect.top = (context.item.iconHeight - height) / 2 + y;
        dstRect.right = dstRect.left + width;
        dstRect.bottom = dstRect.top + height;

        Paint paint = new Paint();
        paint.setAlpha((int)(scale * 255F));

        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        // Scale reaches exactly 0 once 200 ms have passed, because the ratio is capped at 1.
        if (scale == 0.0F) {
            done = true;
        }
    }

    @Override
    public final void release(DrawContext drawContext) {
    }

    @Override
    public final void collectBitmaps(List list) {
    }
}
