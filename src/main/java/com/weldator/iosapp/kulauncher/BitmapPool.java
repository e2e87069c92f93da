/*
 * Keeps same-sized bitmaps for reuse. obtain hands out a free one, or creates one with the
 * configured size and config, as long as fewer than maxCount are in use; release and releaseAll
 * move tracked bitmaps back to the free list. configure must run before obtain can return
 * anything, and a bitmap the pool does not track is recycled instead of kept. Every method except
 * configure is synchronized on the pool.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;

import com.weldator.common.BitmapUtils;

import java.util.List;
import java.util.Vector;

public final class BitmapPool
{
    private Bitmap.Config config;
    private int height;
    /**
     * Limits bitmaps in use, not in total, since free ones do not count; it is 0 until configure,
     * so obtain returns null before that.
     */
    private int maxCount;
    private Vector<Bitmap> freeBitmaps;
    private Vector<Bitmap> usedBitmaps;
    private int width;

    public BitmapPool() {
        this.freeBitmaps = new Vector<Bitmap>();
        this.usedBitmaps = new Vector<Bitmap>();
    }

    public final synchronized Bitmap obtain() {
        Bitmap bitmap = null;
        // Returns null once the in-use count reaches maxCount; grow lifts the limit by one.
        if (this.usedBitmaps.size() < this.maxCount) {
            if (this.freeBitmaps.size() <= 0) {
                bitmap = BitmapUtils.createBitmap(this.width, this.height, this.config);
                if (bitmap != null) {
                    this.usedBitmaps.add(bitmap);
                }
            } else {
                final int last = this.freeBitmaps.size() - 1;
                // Hands out the most recently freed bitmap first.
                bitmap = this.freeBitmaps.get(last);
                this.freeBitmaps.set(last, null);
                this.freeBitmaps.setSize(last);
                this.usedBitmaps.add(bitmap);
            }
        }
        return bitmap;
    }

    /** Allows one more bitmap in use, for a caller that found the pool exhausted. */
    public final synchronized void grow() {
        this.maxCount++;
    }

    public final synchronized void recycleFree() {
        for (int i = 0; i < this.freeBitmaps.size(); ++i) {
            final Bitmap bitmap = this.freeBitmaps.get(i);
            if (bitmap != null) {
                bitmap.recycle();
                this.freeBitmaps.set(i, null);
            }
        }
        this.freeBitmaps.clear();
    }

    public final void configure(final int maxCount, final int width, final int height, final Bitmap.Config config) {
        this.maxCount = maxCount;
        this.width = width;
        this.height = height;
        this.config = config;
    }

    /**
     * Forgets the in-use bitmaps without recycling them; a later release of one of them recycles
     * it instead of pooling it.
     */
    public final synchronized void clearUsed() {
        for (int i = 0; i < this.usedBitmaps.size(); ++i) {
            this.usedBitmaps.set(i, null);
        }
        this.usedBitmaps.clear();
    }

    /**
     * A bitmap the pool does not track is recycled rather than pooled, so the caller must drop it
     * either way.
     */
    public final synchronized void release(final Bitmap bitmap) {
        if (bitmap != null) {
            final int index = this.usedBitmaps.indexOf(bitmap);
            if (index >= 0) {
                this.usedBitmaps.set(index, null);
                this.usedBitmaps.remove(index);
                this.freeBitmaps.add(bitmap);
            }
            else {
                bitmap.recycle();
            }
        }
    }

    public final synchronized void discard(final Bitmap bitmap) {
        if (bitmap != null) {
            final int index = this.usedBitmaps.indexOf(bitmap);
            if (index >= 0) {
                this.usedBitmaps.set(index, null);
                this.usedBitmaps.remove(index);
            }
            bitmap.recycle();
        }
    }

    /**
     * Each list slot is nulled, so the caller's list keeps its size but no longer holds the
     * bitmaps.
     */
    public final synchronized void releaseAll(final List<Bitmap> list) {
        if (list.size() > 0) {
            Bitmap bitmap;
            for (int i = 0; i < list.size(); ++i) {
                bitmap = list.get(i);
                if (bitmap != null) {
                    list.set(i, null);
                    final int index = this.usedBitmaps.indexOf(bitmap);
                    if (index >= 0) {
                        this.usedBitmaps.set(index, null);
                        this.usedBitmaps.remove(index);
                        this.freeBitmaps.add(bitmap);
                    }
                    else {
                        bitmap.recycle();
                    }
                }
            }
        }
    }
}
