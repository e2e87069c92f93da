/*
 * Icon effect that, over 200 ms, grows a crop of the item's bitmap from the preview slot up to
 * full icon size. The crop is drawn over the status badge and the icon, and the finish runnable
 * runs once at the end.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;

import java.util.List;

public final class ZoomFadeEffect extends IconEffect {
    private Runnable onFinish;
    private long startTime;

    public ZoomFadeEffect(AppItem item, Runnable runnable) {
        this.item = item;
        startTime = SystemClock.uptimeMillis();
        onFinish = runnable;
    }

    @Override
    public final void draw(DrawContext context, Canvas canvas, int x, int y) {
        Bitmap bitmap = context.icon.getIconBitmap();
        float progress = Math.min(((float)SystemClock.uptimeMillis() - (float)startTime) / 200F, 1.0F);
        float scale = 1.0F - progress;
        // Badge and icon are drawn at full size every frame; only item.bitmap animates.
        AppItem.drawStatusBadge(context.item, context.icon, canvas, x, y, context.mode);
        canvas.drawBitmap(bitmap, x, y, null);
        Bitmap itemBitmap = item.bitmap;
        if (itemBitmap != null) {
            Rect sourceRect = new Rect(0, 0, context.item.iconWidth, context.item.iconHeight);

            // The crop origin is the icon position plus AppItem.offsetX, or the bitmap's corner
            // for an ActionItem.
            int offsetX = context.item.iconLeft + AppItem.offsetX;
            int offsetY = context.item.iconTop;
            if (item instanceof ActionItem) {
                offsetX = 0;
                offsetY = 0;
            }
            sourceRect.offset(offsetX, offsetY);

            // With previewOffset 10, previewSize 40 and iconWidth 80, progress 0.5 gives left x +
            // 5 and width 40 + 20 = 60. At progress 1 the rect exactly covers the icon cell.
            int topDeltaX = (int)((float)context.item.previewOffset * scale);
            Rect dstRect = new Rect();
            dstRect.left = topDeltaX + x;
            int topDeltaY = (int)((float)context.item.previewOffset * scale);
            dstRect.top = topDeltaY + y;
            int deltaRightX = (int)((float)(context.item.iconWidth - context.item.previewSize) * progress);
            dstRect.right = dstRect.left + context.item.previewSize + deltaRightX;
            int deltaBottomY = (int)((float)(context.item.iconHeight - context.item.previewSize) * progress);
            dstRect.bottom = dstRect.top + context.item.previewSize + deltaBottomY;

            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            canvas.drawBitmap(itemBitmap, sourceRect, dstRect, paint);
        }
        // onFinish is cleared after running, so later frames at progress 1 do not call it again.
        if (progress == 1.0F && onFinish != null) {
            onFinish.run();
            onFinish = null;
        }
    }

    @Override
    public final void release(DrawContext drawContext) {
    }

    @Override
    public final void collectBitmaps(List list) {
    }
}
