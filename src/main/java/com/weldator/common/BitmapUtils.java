package com.weldator.common;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers: creating, decoding, scaling and (de)serialising bitmaps for the database.
 */
public final class BitmapUtils {
    /** The icon scale of the current grid (set by the loader). */
    public static float scale = 1f;

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    public static Bitmap getBitmapFromResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /** A new bitmap with the drawable painted at its intrinsic size (at least 1x1). */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap scaleBitmapTo(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Scales the picture, keeping its shape, so that it covers the screen; for a wallpaper
     * (forWallpaper) it covers the wallpaper size the system asks for.
     */
    public static Bitmap scaleForScreen(Context context, Bitmap bitmap, boolean forWallpaper) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        if (forWallpaper) {
            WallpaperManager manager = WallpaperManager.getInstance(context);
            width = Math.max(width, manager.getDesiredMinimumWidth());
            height = Math.max(height, manager.getDesiredMinimumHeight());
        }
        float factor = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        if (factor == 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * factor), Math.round(bitmap.getHeight() * factor), true);
    }

    /** PNG bytes of the bitmap, as the database stores icons. */
    public static byte[] toBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static Bitmap toBitmap(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
