/*
 * Icon effect driven by a small state machine. In state 0 it draws nothing. startFadeIn enters
 * state 1, where the icon grows in over 200 ms and then rests in state 3. startMoveTo and
 * startSwap enter state 2, where the icon shrinks over 200 ms while a folder preview scrolls or a
 * bitmap crop shrinks into the preview slot. onFinish runs once when the 200 ms end. At the end of
 * state 2 the item's effect is either removed or replaced by the FloatingEffect given to the
 * constructor, which also receives release, collectBitmaps and attach.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;

import java.util.List;

public final class MoveEffect extends IconEffect {
    /**
     * 0 is idle, 1 fading in, 2 moving or swapping, 3 fade-in complete.
     */
    private int state = 0;
    private Runnable onFinish;
    private int targetPosition = -1;
    private int startPosition;
    private boolean restore;
    private FloatingEffect nextEffect;
    private long startTime;
    private boolean removeAfter = false;

    public MoveEffect(AppItem item, FloatingEffect effect) {
        this.item = item;
        nextEffect = effect;
    }

    /**
     * Ignored while a move is already running. For a folder with a non-negative position, its
     * current scrollOffset becomes the start, so draw scrolls from there to position.
     */
    public final void startMoveTo(int position, boolean restore, Runnable runnable) {
        if (state != 2) {
            state = 2;
            onFinish = runnable;
            targetPosition = position;

            if (position >= 0 && item != null && (item instanceof FolderItem)) {
                FolderItem folderInfo = (FolderItem)item;
                startPosition = folderInfo.scrollOffset;
            }

            this.restore = restore;
            startTime = SystemClock.uptimeMillis();
        }
    }

    /**
     * Works like startMoveTo but takes an explicit start position. restore is forced on, and
     * removeAfter, when set, makes the finish drop the effect instead of restoring it.
     */
    public final void startSwap(int position, boolean removeAfter, Runnable runnable, int startPosition) {
        if (state != 2) {
            state = 2;
            onFinish = runnable;
            targetPosition = position;
            this.startPosition = startPosition;
            restore = true;
            startTime = SystemClock.uptimeMillis();
            this.removeAfter = removeAfter;
        }
    }

    @Override
    public final void draw(DrawContext context, Canvas canvas, int x, int y) {
        Bitmap bitmap = context.icon.getIconBitmap();
        // State 0 matches no case, so nothing is drawn.
        switch (state) {
            case 1:
            case 2:
            case 3:
                Rect rect = new Rect(x, y, x + context.item.iconWidth, y + context.item.iconHeight);
                float progress;
                if (state == 3) {
                    progress = 1.0F;
                } else {
                    // Progress is elapsed time over 200 ms, capped at 1. State 3 is pinned at 1,
                    // so the finished fade-in keeps its full size.
                    progress = Math.min(((float)SystemClock.uptimeMillis() - (float)startTime) / 200F, 1.0F);
                }

                float scale;
                // Moving shrinks the scale from 1 to 0, while fading in grows it from 0 to 1.
                if (state == 2) {
                    scale = 1.0F - progress;
                } else {
                    scale = progress;
                }
                // Outside state 2 the frame grows by up to 5 dip per side: if 5 dip is 10 px,
                // scale 0.5 widens each edge by 5 px.
                if (state != 2) {
                    int scaledDelta = (int) (context.item.dipToPixels(5) * scale);
                    rect.left -= scaledDelta;
                    rect.top -= scaledDelta;
                    rect.right += scaledDelta;
                    rect.bottom += scaledDelta;
                }
                Rect sourceRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                Paint paint = new Paint();
                paint.setFilterBitmap(true);
                canvas.drawBitmap(bitmap, sourceRect, rect, paint);
                if (item instanceof FolderItem) {
                    FolderItem folderItem = (FolderItem)item;
                    if (targetPosition >= 0) {
                        // Scroll is interpolated linearly: going from 0 to 120, progress 0.5 gives
                        // 60.
                        folderItem.scrollOffset = startPosition + (int)((float)(targetPosition - startPosition) * progress);
                    }
                    folderItem.drawPreview(context.item, canvas, x, y, null);
                } else if (item.bitmap != null) {
                    if (targetPosition == -1) {
                        // The crop origin in item.bitmap is the icon position plus
                        // AppItem.offsetX, or the top-left corner for an ActionItem.
                        int offsetX = context.item.iconLeft + AppItem.offsetX;
                        int offsetY = context.item.iconTop;
                        if (item instanceof ActionItem) {
                            offsetX = 0;
                            offsetY = 0;
                        }
                        canvas.drawBitmap(item.bitmap, x - offsetX, y - offsetY, null);
                    } else if (state == 2 && targetPosition >= 0) {
                        int offsetX = context.item.iconLeft + AppItem.offsetX;
                        int offsetY = context.item.iconTop;
                        if (item instanceof ActionItem) {
                            offsetX = 0;
                            offsetY = 0;
                        }
                        sourceRect.left = offsetX;
                        sourceRect.top = offsetY;
                        sourceRect.right = sourceRect.left + context.item.iconWidth;
                        sourceRect.bottom = sourceRect.top + context.item.iconHeight;

                        // The crop moves into the preview slot. With previewOffset 10, previewSize
                        // 40 and iconWidth 80 at progress 0.5, left is x + 5 and width is 40 + 20
                        // = 60.
                        int deltaX = (int)((float)context.item.previewOffset * progress);
                        rect.left = deltaX + x;
                        int deltaY = (int)((float)context.item.previewOffset * progress);
                        rect.top = deltaY + y;
                        int topOffsetX = (int)((float)(context.item.iconWidth - context.item.previewSize) * scale);
                        rect.right = rect.left + context.item.previewSize + topOffsetX;
                        int topOffsetY = (int)((float)(context.item.iconHeight - context.item.previewSize) * scale);
                        rect.bottom = rect.top + context.item.previewSize + topOffsetY;
                        canvas.drawBitmap(item.bitmap, sourceRect, rect, paint);
                    }
                }
                // onFinish is cleared after running, so completion fires once.
                if (progress == 1.0F) {
                    if (state == 1) {
                        if (onFinish != null) {
                            onFinish.run();
                            onFinish = null;
                        }
                        // State 1 settles in state 3; state 2 is left unchanged here.
                        state = 3;
                    } else if (state == 2) {
                        if (onFinish != null) {
                            onFinish.run();
                            onFinish = null;
                        }

                        // With removeAfter, the effect and the item's move animation are dropped.
                        // Otherwise restore releases the current effect and gives the item back to
                        // the FloatingEffect.
                        if (removeAfter) {
                            if (item.extraState != null) {
                                item.extraState.release(context);
                                item.extraState = null;
                                item.moveAnimation = null;
                            }
                        } else if (restore) {
                            item.extraState.release(context);
                            item.extraState = nextEffect;
                        }
                    }
                }
                // This effect draws the title only while moving.
                if (state == 2) {
                    item.drawTitle(context.item, context.icon, context.paint, canvas, x, y, null);
                }
        }
    }

    public final void startFadeIn(Runnable runnable) {
        if (state != 1) {
            state = 1;
            onFinish = runnable;
            targetPosition = -1;
            startTime = SystemClock.uptimeMillis();
        }
    }

    /**
     * True only after a fade-in has completed; moves never reach state 3.
     */
    public final boolean isFinished() {
        return state == 3;
    }

    @Override
    public final void release(DrawContext drawContext) {
        if (nextEffect != null) {
            nextEffect.release(drawContext);
        }
    }

    @Override
    public final void collectBitmaps(List list) {
        nextEffect.collectBitmaps(list);
    }

    /**
     * Keeps the wrapped FloatingEffect pointing at the same item.
     */
    @Override
    public final void attach(AppItem item) {
        super.attach(item);
        nextEffect.item = item;
    }
}
