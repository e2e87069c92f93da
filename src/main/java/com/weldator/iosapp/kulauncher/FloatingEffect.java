/*
 * Idle floating animation for one icon. The icon is rendered once into a bitmap from the context's
 * pool, and each frame that cache is drawn rocked, scaled or faded according to
 * GestureConstants.getEffectMode(). Every animated quantity moves linearly at a per-millisecond
 * speed between a minimum and a maximum, bouncing at each bound. The constructor randomizes
 * amplitudes, periods and phases so neighbouring icons fall out of step. release returns the cache
 * to the pool, whereas collectBitmaps hands it to the caller.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.SystemClock;

import java.util.List;

public final class FloatingEffect extends IconEffect {

    /**
     * Shared by every instance. The constructor reconfigures them each time, and the opacity
     * overload of draw changes alphaPaint's alpha.
     */
    private static Paint alphaPaint = new Paint();
    private static Paint antiAliasPaint = new Paint();
    /**
     * Holds the icon pre-rendered at its cell position. It is null until the first draw, and again
     * after release or collectBitmaps.
     */
    public Bitmap cachedBitmap;
    public int offsetX;
    public int offsetY;
    private float maxAngle;
    private float minAngle;
    private float angularSpeed;
    private float maxDrift;
    private float minDrift;
    private float driftSpeed;
    private float maxScale;
    private float minScale;
    private float scaleSpeed;
    private float maxAlpha;
    private float minAlpha;
    private float alphaSpeed;
    private float angle;
    private float drift;
    private float scale;
    private float alpha;
    private long lastTime;
    private long elapsed;

    public FloatingEffect(CellInfo cellInfo, AppItem item) {
        alphaPaint.setTextAlign(Paint.Align.CENTER);
        antiAliasPaint.setAntiAlias(true);
        super.item = item;
        // In simple mode the rotation pivot sits at twice the icon size; otherwise it is a random
        // amount up to about half the icon size.
        if (Home.simpleMode) {
            offsetX = cellInfo.iconWidth << 1;
            offsetY = cellInfo.iconHeight << 1;
        } else {
            offsetX = (int) (0.25D + 0.5D * Math.random() * cellInfo.iconWidth);
            offsetY = (int) (0.25D + 0.5D * Math.random() * cellInfo.iconHeight);
        }

        // Each duration is the time in ms for one sweep from minimum to maximum: angle takes
        // 90–119, drift half of that, scale 180–259 and alpha 260–359.
        long angleDuration = 90L + (int) (Math.random() * 30D);
        long driftDuration = angleDuration / 2L;
        long scaleDuration = 180L + (int) (Math.random() * 80D);
        long alphaDuration = 260L + (int) (Math.random() * 100D);
        // Rocking spans ±1.9 degrees. With angleDuration 100 the speed is 3.8 / 100 = 0.038
        // degrees per ms.
        maxAngle = 1.9F;
        minAngle = -maxAngle;
        angularSpeed = (maxAngle - minAngle) / angleDuration;
        maxDrift = (float) ((cellInfo.density * 1.0F + 0.4F) * Math.random());
        minDrift = -maxDrift;
        driftSpeed = (maxDrift - minDrift) / driftDuration;
        // maxScale first holds the random amplitude (0.03–0.09) and must be read into minScale
        // before it is overwritten. An amplitude of 0.05 gives a range of 0.95 to 1.05.
        maxScale = 0.03F + (float) (Math.random() * 0.06F);
        minScale = 1.0F - maxScale;
        maxScale = 1.0F + maxScale;
        scaleSpeed = (maxScale - minScale) / scaleDuration;
        maxAlpha = 255F;
        minAlpha = 80F;
        alphaSpeed = (maxAlpha - minAlpha) / alphaDuration;
        // angle and drift start from the same random phase
        float phase = (float) (Math.random() * driftDuration);
        angle = minAngle + angularSpeed * phase;
        drift = phase * driftSpeed + minDrift;
        // Scale and alpha each get their own random phase within their ranges.
        scale = (float) (Math.random() * scaleDuration) * scaleSpeed + minScale;
        alpha = (float) (Math.random() * alphaDuration) * alphaSpeed + minAlpha;
        lastTime = SystemClock.uptimeMillis();
    }

    /**
     * Renders the item into the cache at its iconLeft/iconTop, so the cache mirrors the cell
     * layout. If the pool has no free bitmap, clearUsed is called and obtain is retried once. The
     * bitmap is cleared to transparent with SRC mode before drawing. The overlay is added only
     * when the item is neither frozen nor hovering and simple mode is off.
     */
    private synchronized void buildCache(DrawContext context) {
        if (cachedBitmap == null) {
            cachedBitmap = context.bitmapPool.obtain();
            if (cachedBitmap == null) {
                context.bitmapPool.clearUsed();
                cachedBitmap = context.bitmapPool.obtain();
            }
        }
        Canvas canvas = new Canvas(cachedBitmap);
        canvas.drawColor(0, PorterDuff.Mode.SRC);
        // Flag value 3 is ANTI_ALIAS_FLAG plus FILTER_BITMAP_FLAG, so rotated and scaled drawing
        // is smoothed.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        Paint paint = antiAliasPaint;
        Math.max(context.item.iconTop, context.item.labelTop);
        item.drawAnimated(context.item, context.icon, context.paint, canvas, context.item.iconLeft, context.item.iconTop, paint, context.mode);
        if (!item.frozen && !item.hovering && !Home.simpleMode) {
            Bitmap bitmap = context.icon.getOverlayBitmap();
            canvas.drawBitmap(bitmap, 0F, 0F, paint);
        }
    }

    /**
     * Works like buildCache but without the overlay and with a null paint. It always redraws,
     * reusing the existing cache bitmap if there is one.
     */
    public final synchronized void buildPlainCache(DrawContext context) {
        if (cachedBitmap == null) {
            cachedBitmap = context.bitmapPool.obtain();
            if (cachedBitmap == null) {
                context.bitmapPool.clearUsed();
                cachedBitmap = context.bitmapPool.obtain();
            }
        }
        Canvas canvas = new Canvas(cachedBitmap);
        canvas.drawColor(0, PorterDuff.Mode.SRC);
        item.drawAnimated(context.item, context.icon, context.paint, canvas, context.item.iconLeft, context.item.iconTop, null, context.mode);
    }

    @Override
    public final synchronized void draw(DrawContext context, Canvas canvas, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // The time since the previous draw of either overload drives this frame's step. The clock
        // advances even when the mode matches no branch and nothing is painted.
        elapsed = now - lastTime;
        lastTime = now;
        String effectMode = GestureConstants.getEffectMode();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        if (effectMode.equals(GestureConstants.swingMode)) {
            drawRotating(context, canvas, x, y, null);
        } else if (effectMode.equals(GestureConstants.scaleMode)) {
            drawScaling(context, canvas, x, y, null);
        } else if (effectMode.equals(GestureConstants.fadeMode)) {
            drawFading(context, canvas, x, y);
        }
    }

    public final synchronized void draw(DrawContext context, Canvas canvas, int x, int y, Paint paint, float opacity) {
        long now = SystemClock.uptimeMillis();
        elapsed = now - lastTime;
        lastTime = now;

        String effectMode = GestureConstants.getEffectMode();
        // Opacities within 0.001 of 1 keep the caller's paint. Otherwise the shared alphaPaint is
        // used with alpha 255 × opacity, so 0.5 gives 127. Fading mode ignores both the paint and
        // the opacity.
        if (Math.abs(opacity - 1.0F) > 0.001F) {
            paint = alphaPaint;
            paint.setAlpha((int) (255F * opacity));
        }

        if (effectMode.equals(GestureConstants.swingMode)) {
            drawRotating(context, canvas, x, y, paint);
        } else if (effectMode.equals(GestureConstants.scaleMode)) {
            drawScaling(context, canvas, x, y, paint);
        } else if (effectMode.equals(GestureConstants.fadeMode)) {
            drawFading(context, canvas, x, y);
        }
    }

    /**
     * Advances angle and drift by elapsed × speed, then draws the cache rotated about the pivot
     * and shifted vertically by drift.
     */
    private synchronized void drawRotating(DrawContext context, Canvas canvas, int x, int y, Paint paint) {
        angle = angle + elapsed * angularSpeed;
        // An overshoot is snapped back to the bound and the direction flipped. At speed 0.038, a
        // 10 ms step from 1.85 reaches 2.23, which becomes 1.9 with the speed now negative.
        if (angle > maxAngle) {
            angle = angle - (angle - maxAngle);
            angularSpeed = -angularSpeed;
        } else if (angle < minAngle) {
            angle = angle - (angle - minAngle);
            angularSpeed = -angularSpeed;
        }

        drift = drift + elapsed * driftSpeed;
        if (drift > maxDrift) {
            drift = drift - (drift - maxDrift);
            driftSpeed = -driftSpeed;
        } else if (drift < minDrift) {
            drift = drift - (drift - minDrift);
            driftSpeed = -driftSpeed;
        }

        int cellInfoY = context.item.iconTop;
        if (cachedBitmap == null) {
            buildCache(context);
        }
        canvas.save();
        // The pivot is the cell origin plus depth and the random offsets, with the icon top added
        // vertically.
        canvas.rotate(angle, x + context.depth + offsetX, y + cellInfoY + offsetY);
        canvas.translate(0.0F, drift);
        if (paint == null) {
            paint = antiAliasPaint;
        }
        // This turns on anti-aliasing for whatever paint is passed in, including a caller's.
        paint.setAntiAlias(true);
        Bitmap bitmap = cachedBitmap;
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        // Subtracting iconLeft/iconTop cancels the position baked into the cache, so the icon
        // lands at its usual spot.
        int finalX = x - context.item.iconLeft;
        int finalY = y - context.item.iconTop;
        canvas.drawBitmap(bitmap, finalX, finalY, paint);
        canvas.restore();
    }

    /**
     * Advances scale the same way as the angle, then draws the whole cache scaled about its own
     * center.
     */
    private synchronized void drawScaling(DrawContext context, Canvas canvas, int x, int y, Paint paint) {
        scale = scale + elapsed * scaleSpeed;
        if (scale > maxScale) {
            scale = scale - (scale - maxScale);
            scaleSpeed = -scaleSpeed;
        } else if (scale < minScale) {
            scale = scale - (scale - minScale);
            scaleSpeed = -scaleSpeed;
        }

        canvas.save();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        if (cachedBitmap == null) {
            buildCache(context);
        }
        int newWidth = (int) (cachedBitmap.getWidth() * scale);
        int newHeight = (int) (cachedBitmap.getHeight() * scale);
        // Keeps the center fixed: a 100-pixel cache at scale 1.05 gives newWidth 105 and left = x
        // + 50 − 52 − iconLeft = x − 2 − iconLeft.
        int left = (x + cachedBitmap.getWidth() / 2) - newWidth / 2 - context.item.iconLeft;
        int top = (y + cachedBitmap.getHeight() / 2) - newHeight / 2 - context.item.iconTop;
        Rect srcRect = new Rect(0, 0, cachedBitmap.getWidth(), cachedBitmap.getHeight());
        Rect dstRect = new Rect(left, top, newWidth + left, newHeight + top);
        canvas.drawBitmap(cachedBitmap, srcRect, dstRect, paint);
        canvas.restore();
    }

    /**
     * Moves alpha between 80 and 255 and draws the cache with a fresh paint at that alpha,
     * ignoring any caller paint.
     */
    private synchronized void drawFading(DrawContext context, Canvas canvas, int x, int y) {
        alpha = alpha + elapsed * alphaSpeed;
        if (alpha > maxAlpha) {
            alpha = alpha - (alpha - maxAlpha);
            alphaSpeed = -alphaSpeed;
        } else if (alpha < minAlpha) {
            alpha = alpha - (alpha - minAlpha);
            alphaSpeed = -alphaSpeed;
        }

        canvas.save();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        if (cachedBitmap == null) {
            buildCache(context);
        }
        Paint paint = new Paint();
        paint.setAlpha((int) alpha);
        int finalX = x - context.item.iconLeft;
        int finalY = y - context.item.iconTop;
        canvas.drawBitmap(cachedBitmap, finalX, finalY, paint);
        canvas.restore();
    }

    @Override
    public final void release(DrawContext drawContext) {
        // Returns the cache to the pool; the next draw rebuilds it.
        if (cachedBitmap != null) {
            drawContext.bitmapPool.release(cachedBitmap);
            cachedBitmap = null;
        }
    }

    @Override
    public final void collectBitmaps(List list) {
        // Hands the cache to the caller and forgets it, so a later release does not return it to
        // the pool as well.
        if (cachedBitmap != null) {
            list.add(cachedBitmap);
            cachedBitmap = null;
        }
    }

}
