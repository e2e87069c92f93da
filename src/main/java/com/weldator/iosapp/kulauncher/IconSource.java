/*
 * Creates and caches the bitmaps shared by all icon drawing, sized from Home's layoutConfig. Each
 * getter builds its bitmap on the first call and returns the same instance afterwards, so the
 * sizes are those of the layout at that first call. getBadge and getStyle build a new object on
 * every call instead. All rounded squares come from one helper, whose corner radius is a fifth of
 * the icon width.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.preference.PreferenceManager;

import java.lang.ref.SoftReference;

/**
 * The shared pictures that icons are drawn with: folder background, empty-slot holder, label
 * background, jiggle overlay, status dot and count badges, and the label text style. The
 * bitmaps are drawn once at icon size and kept until released.
 */
public final class IconSource {
    public final Context context;
    final Home home;
    /** Turns a plain bitmap into an icon (mask and size); Home's IconRenderer. */
    public IconRenderer iconFactory;
    /**
     * iconBackground and iconFrame are filled lazily by getBitmap and getIconBitmap; the overlay
     * is cached in iconHighlight, not in overlayBitmap.
     */
    public Bitmap iconBackground, iconFrame, iconMask, iconHighlight;
    public Bitmap overlayBitmap, recommendMask;
    public SoftReference colorFilterRef;
    private Bitmap labelBackground, statusIndicator;

    public IconSource(Home home) {
        this.home = home;
        this.context = home;
        this.iconFactory = home.iconLoader;
    }

    private Bitmap roundedSquare(int color) {
        CellInfo lc = home.layoutConfig;
        Bitmap bitmap = Bitmap.createBitmap(lc.iconWidth, lc.iconHeight, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // Example: an icon 100 px wide gets corners with a 20 px radius.
        float radius = lc.iconWidth / 5f;
        new Canvas(bitmap).drawRoundRect(new RectF(0, 0, lc.iconWidth, lc.iconHeight), radius, radius, paint);
        return bitmap;
    }

    /** Background of a folder icon. */
    public Bitmap getBitmap() {
        if (iconBackground == null) {
            iconBackground = roundedSquare(0x66E0E0E0);
        }
        return iconBackground;
    }

    /** The holder drawn in an empty slot. */
    public Bitmap getIconBitmap() {
        if (iconFrame == null) {
            iconFrame = roundedSquare(0x33FFFFFF);
        }
        return iconFrame;
    }

    /** Stretched behind a label; transparent, the label stands out by its shadow. */
    public Bitmap getLabelBackground() {
        if (labelBackground == null) {
            // One pixel is enough because the caller stretches it behind the label.
            labelBackground = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        return labelBackground;
    }

    /** Light overlay on a floating (moving) icon, laid over its whole cell: the icon's place is lit. */
    public Bitmap getOverlayBitmap() {
        if (iconHighlight == null) {
            CellInfo lc = home.layoutConfig;
            // The bitmap is cell-sized, with the square drawn at iconLeft and iconTop, so drawing
            // it at the cell's origin lays the highlight exactly over the icon.
            iconHighlight = Bitmap.createBitmap(lc.cellWidth, lc.cellHeight, Bitmap.Config.ARGB_8888);
            new Canvas(iconHighlight).drawBitmap(roundedSquare(0x22FFFFFF), lc.iconLeft, lc.iconTop, null);
        }
        return iconHighlight;
    }

    /** The dot under a newly installed app. */
    public Bitmap getStatusIndicator() {
        if (statusIndicator == null) {
            int size = home.layoutConfig.dipToPixels(6);
            statusIndicator = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xFF1E90FF);
            // The circle fills the bitmap: if dipToPixels(6) returns 12, the centre is at (6, 6)
            // with radius 6.
            new Canvas(statusIndicator).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        }
        return statusIndicator;
    }

    /** A new red badge showing the count; the caller owns it. */
    public Bitmap getBadge(int count) {
        CellInfo lc = home.layoutConfig;
        // Counts above 99 are capped: 150 shows as "99+", while 7 shows as "7".
        String text = count > 99 ? "99+" : String.valueOf(count);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(lc.dipToPixels(11));
        paint.setTextAlign(Paint.Align.CENTER);
        int height = lc.dipToPixels(20);
        // The width is never less than the height, so a short count gives a circle. Longer text
        // gets 10 dp of padding in total; for example, text 30 px wide with 20 px of padding and a
        // height of 40 gives a width of 50.
        int width = Math.max(height, (int) paint.measureText(text) + lc.dipToPixels(10));
        Bitmap badge = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(badge);
        paint.setColor(0xFFE53935);
        canvas.drawRoundRect(new RectF(0, 0, width, height), height / 2f, height / 2f, paint);
        paint.setColor(Color.WHITE);
        // The ascent is negative and the descent positive, so subtracting their average from the
        // centre puts the glyphs in the middle: an ascent of -20 and a descent of 5 put the
        // baseline 7.5 px below the centre.
        canvas.drawText(text, width / 2f, height / 2f - (paint.ascent() + paint.descent()) / 2, paint);
        return badge;
    }

    /** Label text paint: size from the cell info, colour "conf_title_color", shadow "conf_title_shadow". */
    public Paint getStyle() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(home.layoutConfig.textSize);
        // When the preferences are unset, the text is white and the shadow is on.
        int color = PreferenceManager.getDefaultSharedPreferences(context).getInt("conf_title_color", Color.WHITE);
        paint.setColor(color);
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("conf_title_shadow", true)) {
            // The shadow has a 2 px blur and is offset 1 px down. Its colour is dark for white
            // text and light for any other colour, so the text stands out from the wallpaper.
            paint.setShadowLayer(2f, 0f, 1f, color == Color.WHITE ? 0xAA000000 : 0xAAFFFFFF);
        }
        return paint;
    }
}
