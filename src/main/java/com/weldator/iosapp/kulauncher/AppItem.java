/*
 * Models one launchable activity on the home screen and paints it onto a canvas: the icon bitmap,
 * an optional count badge, a bounce overlay, a label background and the title, placed by the cell
 * geometry in CellInfo with images from IconSource. drawAnimated chooses between a drag-return
 * animation, which scales the FloatingEffect's cached bitmap, and the plain drawIcon path.
 * drawTitleText and drawWithAlpha fit the title with ellipsizeTitle before measuring it once into
 * titleWidth. Identity comes from the intent's component, so equals and hashCode agree, and
 * getTitle can reload the full label after the title was shortened.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.view.animation.TranslateAnimation;

import com.weldator.common.BitmapUtils;

import java.lang.ref.SoftReference;

public class AppItem implements Displayable {
    /**
     * Adds anti-aliasing and bitmap filtering (Paint flags 1 and 2) to drawing on any canvas it is
     * set on; drawIcon installs it.
     */
    public static PaintFlagsDrawFilter drawFilter;
    /**
     * Shared by all items: -1 at class load, set to 0 the first time any item builds its srcRect
     * in drawIconBitmap, then subtracted from x in drawIcon and added in drawIconBitmap.
     */
    public static int offsetX;
    public static Paint defaultPaint;
    /**
     * Filled lazily in drawAnimated from the bitmap width and the cell's iconHeight; 0 means not
     * yet known.
     */
    int iconWidth;
    int iconHeight;
    /**
     * 0 means not measured; the first label draw stores the measured width and later draws reuse
     * it.
     */
    private int titleWidth;
    private boolean highlighted;
    public TranslateAnimation moveAnimation;
    public IconEffect dragEffect;
    public boolean selected;
    public boolean visible;
    public boolean labelFitted;
    public boolean hidden;
    protected boolean labelEllipsized;
    /**
     * 1 runs the drag-return animation in drawAnimated; it falls back to 0 when that animation
     * ends or when animator or dragEffect is missing.
     */
    public int dragState;
    public Intent intent;
    public CharSequence title;
    public Bitmap iconBitmap;
    public Bitmap bitmap;
    public Bitmap badgeBitmap;
    public int builtInKind;
    public int folderRank;
    /**
     * Start scale of the drag-return animation, drawn shrinking to 1 as animator.fraction goes
     * from 0 to 1; the bounce overlay in drawIcon overwrites it with 1 minus its own fraction.
     */
    public float scale;
    /**
     * Start displacement of the icon centre for the drag return, scaled down to nothing as the
     * fraction reaches 1; an offsetDy of exactly 0 switches the vertical placement to
     * bottom-anchored.
     */
    public float offsetDx;
    public float offsetDy;
    public FloatAnimation animator;
    public FloatAnimation bounceAnimator;
    public DrawContext owner;
    public boolean frozen;
    public boolean hovering;
    public IconEffect extraState;
    /**
     * Stays null until drawIconBitmap first sees a bitmap; drawIcon's partial path copies it into
     * destRect.
     */
    Rect srcRect;
    Rect destRect;
    /**
     * Holds the full label after the title was ellipsized; being soft, it can be cleared under
     * memory pressure, and getCachedTitle then loads the label again.
     */
    protected SoftReference titleCache;

    static {
        offsetX = -1;
        defaultPaint = new Paint();
        drawFilter = new PaintFlagsDrawFilter(0, 3);
    }

    public AppItem() {
        this.selected = false;
        this.titleWidth = 0;
        this.visible = false;
        this.labelFitted = false;
        this.labelEllipsized = false;
        this.dragState = 0;
        this.scale = 1f;
        this.offsetDx = 0f;
        this.offsetDy = 0f;
        this.animator = null;
        this.bounceAnimator = null;
        this.owner = null;
        this.iconWidth = 0;
        this.iconHeight = 0;
        this.titleWidth = 0;
        this.highlighted = false;
        this.visible = false;
        // Allocated once so the partial draw in drawIcon can reset and reuse it instead of
        // creating a Rect per frame.
        this.destRect = new Rect();
    }

    /** Drops the item's bitmaps once it leaves the screen for good. */
    public void recycle() {
        clearBitmaps();
    }

    public void clearBitmaps() {
        this.bitmap = null;
        this.iconBitmap = null;
        this.badgeBitmap = null;
    }

    /**
     * The icon goes through the partial path, so only the label shows until srcRect exists; the
     * label itself is drawn only above API level 10.
     */
    public final void drawWithAlpha(CellInfo cellInfo, IconSource iconSource, Paint paint, Canvas canvas, int x, int y, int alpha) {
        paint.setAlpha(alpha);
        this.drawIcon(cellInfo, iconSource, canvas, x, y, paint);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            paint.setAlpha(alpha);
            int centerX = x + cellInfo.cellWidth / 2;
            // The width limit is the cell width, wherever the cell lies.
            if (!this.labelFitted) {
                this.ellipsizeTitle(paint, cellInfo.cellWidth);
            }
            if (this.title.length() >= 10) {
                this.ellipsizeTitle(paint, cellInfo.cellWidth);
            }
            if (this.titleWidth == 0) {
                this.titleWidth = FontHelper.measureText(paint, this.title.toString());
            }
            Bitmap background = iconSource.getLabelBackground();
            Rect rect = new Rect();
            rect.left = 0;
            rect.top = 0;
            rect.right = this.titleWidth;
            rect.bottom = background.getHeight();
            Rect labelRect = new Rect();
            // The label rect is centred on the cell and placed below the icon, lowered by one
            // eighth of the label band: with cellWidth 100, titleWidth 60, x 10, iconHeight 60 and
            // labelBottom 84 it spans 30 to 90 across and y+63 to y+87 down.
            labelRect.left = (cellInfo.cellWidth - this.titleWidth) / 2 + x;
            labelRect.top = cellInfo.iconHeight + y + (cellInfo.labelBottom - cellInfo.iconHeight) / 8;
            labelRect.right = (cellInfo.cellWidth + this.titleWidth) / 2 + x;
            labelRect.bottom = y + cellInfo.labelBottom + (cellInfo.labelBottom - cellInfo.iconHeight) / 8;
            canvas.drawBitmap(background, null, labelRect, paint);
            canvas.drawText(this.title.toString(), centerX, y + cellInfo.textBaseline, paint);
        }
    }

    /**
     * srcRect is built from the first bitmap drawn and then kept for later bitmaps. drawIcon's
     * partial path returns early until this method has drawn a bitmap once.
     */
    public void drawIconBitmap(CellInfo cellInfo, IconSource iconSource, Paint paint, Canvas canvas, int x, int y, Paint iconPaint, int mode, Bitmap bitmap) {
        if (this.srcRect == null && bitmap != null) {
            // the centred offset is overwritten, icons are drawn without a horizontal offset
            AppItem.offsetX = (canvas.getWidth() - bitmap.getWidth()) / 2;
            AppItem.offsetX = 0;
            this.srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            this.srcRect.offset(AppItem.offsetX + x, y);
        }
        int left = AppItem.offsetX + x;
        // A null bitmap skips only the image; the title is still drawn at the same offset.
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, left, y, iconPaint);
        }
        this.drawTitleText(cellInfo, iconSource, paint, canvas, x + AppItem.offsetX, y, iconPaint);
    }

    public final void drawAnimated(CellInfo cellInfo, IconSource iconSource, Paint paint, Canvas canvas, int x, int y, Paint iconPaint, int mode) {
        if (this.dragState == 1) {
            if (this.animator != null && this.dragEffect != null) {
                this.animator.update(SystemClock.uptimeMillis());
                // While the fraction is still 0, nothing at all is drawn for this item in this
                // frame.
                if (this.animator.fraction != 0.0f) {
                    // Interpolates from scale down to 1: with scale 1.2 and fraction 0.25 this
                    // gives 1.2 - 0.2 × 0.25 = 1.15.
                    float currentScale = this.scale - (this.scale - 1.0f) * this.animator.fraction;
                    if (this.iconWidth == 0 && this.bitmap != null) {
                        this.iconWidth = this.bitmap.getWidth();
                        this.iconHeight = cellInfo.iconHeight;
                    }
                    // Keeps the scaled icon centred on the cell centre plus the shrinking
                    // offsetDx, rounded by +0.5: x 100, iconWidth 80, offsetDx 40, fraction 0.5
                    // and scale 1.1 give 100 + 40 + 20 - 44 + 0.5, so left is 116.
                    int left = (int) ((x + this.iconWidth / 2) + this.offsetDx * (1.0f - this.animator.fraction) - this.iconWidth * currentScale / 2.0f + 0.5f);
                    // With no vertical offset, the scaled cellWidth-high square keeps its bottom
                    // at y + cellWidth, so top is y + cellWidth × (1 - currentScale); otherwise it
                    // centres vertically like left, without the rounding.
                    int top = this.offsetDy == 0.0f ? (int) ((y + cellInfo.cellWidth) - cellInfo.cellWidth * currentScale) : (int) ((y + this.iconHeight / 2) + this.offsetDy * (1.0f - this.animator.fraction) - this.iconHeight * currentScale / 2.0f);
                    x = left - cellInfo.iconOffsetX;
                    y = top - cellInfo.iconOffsetY;
                    if (this.dragEffect == null) {
                        this.dragEffect = new FloatingEffect(cellInfo, this);
                        ((FloatingEffect) this.dragEffect).buildPlainCache(this.owner);
                    }
                    // The effect must be a FloatingEffect here; any other IconEffect throws
                    // ClassCastException.
                    Bitmap cached = ((FloatingEffect) this.dragEffect).cachedBitmap;
                    if (cached != null) {
                        int width = (int) (cached.getWidth() * currentScale);
                        int height = (int) (currentScale * cached.getHeight());
                        canvas.drawBitmap(cached, new Rect(0, 0, cached.getWidth(), cached.getHeight()), new Rect(x, y, width + x, height + y), iconPaint);
                    }
                    // The last frame is drawn before the cached bitmap is recycled through the
                    // owner's pool and the state is reset, so later frames take the normal
                    // drawIcon path.
                    if (this.animator.fraction == 1.0f) {
                        FloatingEffect effect = (FloatingEffect) this.dragEffect;
                        DrawContext drawContext = this.owner;
                        if (effect.cachedBitmap != null) {
                            drawContext.bitmapPool.discard(effect.cachedBitmap);
                            effect.cachedBitmap = null;
                        }
                        this.dragEffect = null;
                        this.dragState = 0;
                    }
                }
            } else {
                // Without animator or effect, the drag state is dropped and nothing is drawn this
                // frame.
                this.dragState = 0;
            }
        } else {
            // Folder items draw through the partial path, which needs srcRect; all other items
            // draw the whole bitmap.
            this.drawIcon(cellInfo, iconSource, canvas, x, y, iconPaint, paint, mode, !(this instanceof FolderItem));
        }
    }

    public void drawIcon(CellInfo cellInfo, IconSource iconSource, Canvas canvas, int x, int y, Paint paint, Paint extraPaint, int mode, boolean drawWhole) {
        // A null paint falls back to the shared defaultPaint, and the anti-alias setting below
        // then sticks to it for every later user.
        if (paint == null) {
            paint = AppItem.defaultPaint;
        }
        paint.setAntiAlias(true);
        // The draw filter stays set on the canvas after this method returns.
        canvas.setDrawFilter(AppItem.drawFilter);
        // With no bitmap, or a recycled one, nothing is drawn: no badge and no bounce overlay
        // either.
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            if (drawWhole) {
                canvas.drawBitmap(this.bitmap, x - cellInfo.iconOffsetX - AppItem.offsetX, y - cellInfo.iconOffsetY, paint);
            } else {
                if (this.srcRect == null) {
                    return;
                }
                if (this.destRect == null) {
                    this.destRect = new Rect(this.srcRect);
                } else {
                    this.destRect.set(this.srcRect);
                }
                this.destRect.offset(x - cellInfo.iconOffsetX - AppItem.offsetX, y - cellInfo.iconOffsetY);
                canvas.drawBitmap(this.bitmap, this.srcRect, this.destRect, paint);
            }
            if (this.badgeBitmap != null) {
                // Right-aligns the badge with the cell edge, shifted by badgeOffsetX: cellWidth
                // 100, badge width 30, offset 5 and x 0 put its left edge at 75.
                int badgeX = x + (cellInfo.cellWidth - this.badgeBitmap.getWidth()) + cellInfo.badgeOffsetX;
                int badgeY = y - cellInfo.badgeOffsetY;
                canvas.drawBitmap(this.badgeBitmap, badgeX, badgeY, paint);
            }
            // The bounce overlay needs update to return true and is skipped while frozen, hovering
            // or with overlays hidden; it reads the owner, which must then be set.
            if (this.bounceAnimator != null && this.bounceAnimator.update(SystemClock.uptimeMillis()) && !this.frozen && !this.hovering && !Home.iconOverlaysHidden) {
                this.scale = 1.0f - this.bounceAnimator.fraction;
                int left = x - this.owner.item.iconOffsetX;
                int top = y - this.owner.item.iconOffsetY;
                // Action items subtract the owner's icon offsets a second time, plus offsetX.
                if (this instanceof ActionItem) {
                    left -= this.owner.item.iconOffsetX + AppItem.offsetX;
                    top -= this.owner.item.iconOffsetY;
                }
                Bitmap holder = this.owner.icon.getBitmap();
                // Shrinks the owner's holder bitmap about its centre: a 100-pixel-wide holder at
                // fraction 0.3 is drawn 70 wide, moved right by 50 - 35 = 15.
                int width = (int) (holder.getWidth() * this.scale);
                int height = (int) (holder.getHeight() * this.scale);
                left += holder.getWidth() / 2 - width / 2;
                top += holder.getHeight() / 2 - height / 2;
                canvas.drawBitmap(holder, new Rect(0, 0, holder.getWidth(), holder.getHeight()), new Rect(left, top, left + width, top + height), paint);
            }
        }
    }

    public final void drawIcon(CellInfo cellInfo, IconSource iconSource, Canvas canvas, int x, int y, Paint paint) {
        this.drawIcon(cellInfo, iconSource, canvas, x, y, paint, null, 0, false);
    }

    public final void drawHolder(DrawContext drawContext, Canvas canvas, int x, int y) {
        // Uses the same three conditions as the bounce overlay; the holder is drawn at full size
        // with no paint.
        if (!this.frozen && !this.hovering && !Home.iconOverlaysHidden) {
            canvas.drawBitmap(drawContext.icon.getBitmap(), x - drawContext.item.iconOffsetX, y - drawContext.item.iconOffsetY, null);
        }
    }

    public static void drawStatusBadge(CellInfo cellInfo, IconSource iconSource, Canvas canvas, int x, int y, int type) {
        // Type 1 centres the status indicator across the cell, with its middle 16 dp above the
        // icon's bottom. Type 2 draws the overlay at the cell origin, decoding and normalising it
        // once and keeping it on iconSource. Any other type draws nothing.
        switch (type) {
            case 1: {
                Bitmap bitmap = iconSource.getStatusIndicator();
                canvas.drawBitmap(bitmap, x + (cellInfo.cellWidth - bitmap.getWidth()) / 2, y + cellInfo.iconHeight - cellInfo.dipToPixels(16) - bitmap.getHeight() / 2, null);
                break;
            }
            case 2: {
                if (iconSource.overlayBitmap == null) {
                    iconSource.overlayBitmap = iconSource.iconFactory.normalizeIcon(BitmapUtils.getBitmapFromResource(iconSource.context, R.drawable.drawable_00c3));
                }
                canvas.drawBitmap(iconSource.overlayBitmap, x, y, null);
                break;
            }
        }
    }

    private void drawTitleText(CellInfo cellInfo, IconSource iconSource, Paint paint, Canvas canvas, int x, int y, Paint iconPaint) {
        // Centre alignment stays on the caller's paint after this call.
        paint.setTextAlign(Paint.Align.CENTER);
        // Rounds the half width up, so a 75-pixel cell centres at 38 here but at 37 in
        // drawWithAlpha.
        int centerX = x + (cellInfo.cellWidth + 1) / 2;
        if (!this.labelFitted) {
            this.ellipsizeTitle(paint, cellInfo.cellWidth);
        }
        paint.setAlpha(iconPaint == null ? 255 : iconPaint.getAlpha());
        // Titles of 10 or more characters are checked on every draw; when they already fit,
        // ellipsizeTitle just sets labelFitted.
        if (this.title.length() >= 10) {
            this.ellipsizeTitle(paint, cellInfo.cellWidth);
        }
        if (this.titleWidth == 0) {
            this.titleWidth = FontHelper.measureText(paint, this.title.toString());
        }
        Bitmap background = iconSource.getLabelBackground();
        Rect rect = new Rect();
        rect.left = 0;
        rect.top = 0;
        rect.right = this.titleWidth;
        rect.bottom = background.getHeight();
        Rect labelRect = new Rect();
        labelRect.left = (cellInfo.cellWidth - this.titleWidth) / 2 + x;
        labelRect.top = cellInfo.iconHeight + y + (cellInfo.labelBottom - cellInfo.iconHeight) / 8;
        labelRect.right = (cellInfo.cellWidth + this.titleWidth) / 2 + x;
        labelRect.bottom = y + cellInfo.labelBottom + (cellInfo.labelBottom - cellInfo.iconHeight) / 8;
        canvas.drawBitmap(background, null, labelRect, paint);
        canvas.drawText(this.title.toString(), centerX, y + cellInfo.textBaseline, paint);
    }

    public final void drawTitle(CellInfo cellInfo, IconSource iconSource, Paint paint, Canvas canvas, int x, int y, Paint iconPaint) {
        this.drawTitleText(cellInfo, iconSource, paint, canvas, x, y, iconPaint);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof AppItem) {
            AppItem other = (AppItem) object;
            // AppItems match on the package and class of their intent components; both intents
            // need an explicit component, or a NullPointerException follows.
            if (this.getPackageName().equals(other.getPackageName()) && this.getClassName().equals(other.getClassName())) {
                return true;
            }
        } else if (object instanceof ResolveInfo) {
            // A ResolveInfo matches when its application package and activity name equal this
            // item's component.
            ResolveInfo info = (ResolveInfo) object;
            if (this.getPackageName().equals(info.activityInfo.applicationInfo.packageName) && this.getClassName().equals(info.activityInfo.name)) {
                return true;
            }
        }
        return false;
    }

    public String getClassName() {
        return this.intent.getComponent().getClassName();
    }

    @Override
    public final Drawable getDrawable(Resources resources) {
        if (this.bitmap == null) {
            return null;
        }
        return new BitmapDrawable(resources, this.bitmap);
    }

    public String getPackageName() {
        return this.intent.getComponent().getPackageName();
    }

    @Override
    public final String getTitle() {
        return this.getCachedTitle();
    }

    public String getCachedTitle() {
        String label;
        // After ellipsizeTitle shortened the title, callers get the full label instead: from the
        // soft cache while it lives, otherwise from loadLabel.
        if (this.labelEllipsized) {
            label = this.titleCache == null ? null : (String) this.titleCache.get();
            if (label == null) {
                label = this.loadLabel();
                // A null label is cached too, and the next call then loads again.
                this.titleCache = new SoftReference<String>(label);
                return label;
            }
        } else {
            label = this.title.toString();
        }
        return label;
    }

    @Override
    public int hashCode() {
        // XORs the same two strings that equals compares, so equal items hash alike.
        return this.getPackageName().hashCode() ^ this.getClassName().hashCode();
    }

    // Shortens the title and appends "..." until it is narrower than maxWidth.
    private void ellipsizeTitle(Paint paint, int maxWidth) {
        float width = paint.measureText(this.title, 0, this.title.length());
        if (width <= maxWidth) {
            this.labelFitted = true;
            return;
        }
        // Starts from an estimate based on the average character width: a 20-character title
        // measuring 200 against a limit of 150 gives 10 per character and ceil(50 / 10) = 5, so
        // end = 14. The first try keeps 14 characters plus "...", then each pass drops one more
        // character.
        float charWidth = width / this.title.length();
        int end = this.title.length() - (int) Math.ceil((width - maxWidth) / charWidth) - 1;
        while (true) {
            // Keeps end between 0 and the current title length; each pass cuts the already
            // shortened title, whose leading characters are unchanged.
            int length = end > this.title.length() ? this.title.length() : end;
            if (length < 0) {
                length = 0;
            }
            this.title = new StringBuffer(String.valueOf(this.title.subSequence(0, length).toString())).append("...").toString();
            // The shortened title must be strictly narrower than the limit, while the unshortened
            // check at the top accepts an equal width.
            if (paint.measureText(this.title, 0, this.title.length()) < maxWidth) {
                this.labelEllipsized = true;
                this.labelFitted = true;
                return;
            }
            // At end 0 the title is just "..."; if even that is too wide, the flags stay unset and
            // the next draw tries again.
            if (end <= 0) {
                return;
            }
            end--;
        }
    }

    public String loadLabel() {
        String label;
        try {
            Home home = ((Application) Application.appContext).getHome();
            if (home != null) {
                // The icon repository's label wins; the activity's PackageManager label is the
                // fallback.
                label = home.iconRepository.getLabel(this.getPackageName(), this.getClassName());
                if (label == null) {
                    PackageManager packageManager = Application.appContext.getPackageManager();
                    label = packageManager.getActivityInfo(this.intent.getComponent(), PackageManager.GET_META_DATA).loadLabel(packageManager).toString();
                }
            } else {
                label = null;
            }
        } catch (Throwable ignored) {
            label = null;
        }
        return label;
    }

    public final void setBadge(IconSource iconSource, int count) {
        // The old badge is recycled before it is replaced, so no one may keep drawing it; a count
        // of 0 or less leaves no badge.
        if (this.badgeBitmap != null) {
            this.badgeBitmap.recycle();
        }
        if (count > 0) {
            this.badgeBitmap = iconSource.getBadge(count);
            return;
        }
        this.badgeBitmap = null;
    }

    public synchronized void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * A null title loads the label; when none loads, the title and flags stay as they are.
     * Clearing the flags makes the next draw fit the title again.
     */
    public final void setTitle(String newTitle) {
        String label = newTitle == null ? this.loadLabel() : newTitle;
        if (label == null) {
            return;
        }
        this.title = label;
        this.labelFitted = false;
        this.labelEllipsized = false;
    }

    public static int withAlpha(int color, int alpha) {
        // Replaces the top byte of color with alpha: color 0x80FF0000 with alpha 255 gives
        // 0xFFFF0000; only the low 8 bits of alpha survive the shift.
        return (alpha << 24) + (color & 16777215);
    }

    @Override
    public String toString() {
        return this.intent.getComponent().toString();
    }

}
