/*
 * Bitmap helpers built on Android's Bitmap and BitmapFactory: allocation that returns null on an
 * out-of-memory error, decoding from resources or bytes, drawing a drawable into a bitmap,
 * scaling, and PNG encoding. The helpers share no state except the public scale field, which
 * nothing here reads. toBytes and toBitmap form a round trip for keeping images as bytes.
 */
package com.weldator.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers shared by the launcher, the lock screen and the theme store.
 */
public final class BitmapUtils {

	/** The launcher's icon scale; HomeAppLoader sets it once the pages are laid out. */
	public static float scale = 1.0f;

	/**
	 * Private because the class holds only static helpers and is never instantiated.
	 */
	private BitmapUtils() {
	}

	/**
	 * Returns null when there is not enough memory for the bitmap.
	 */
	public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
		// Catching OutOfMemoryError lets callers test for null instead of crashing on a large
		// allocation; for example, 4000 x 4000 at ARGB_8888 needs 64,000,000 bytes.
		try {
			return Bitmap.createBitmap(width, height, config);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	public static Bitmap getBitmapFromResource(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/**
	 * Draws the drawable at its intrinsic size into a new ARGB_8888 bitmap.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Bounds must be set before draw; otherwise the drawable draws with whatever bounds it had
		// before, not the full bitmap.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Scales to exactly width x height; the aspect ratio is not kept.
	 */
	public static Bitmap scaleBitmapTo(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Scales the bitmap to the screen, keeping its aspect ratio. With fill the result covers the
	 * whole screen and the overflow is cut off evenly on both sides, as a wallpaper needs;
	 * otherwise the whole image fits inside the screen. A null bitmap gives null.
	 */
	public static Bitmap scaleForScreen(Context context, Bitmap bitmap, boolean fill) {
		if (bitmap == null) {
			return null;
		}
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scaleX = (float) metrics.widthPixels / width;
		float scaleY = (float) metrics.heightPixels / height;
		// Example: a 1080 x 1920 screen and a 540 x 1280 bitmap give scaleX 2.0 and scaleY 1.5.
		// Fill takes 2.0, so the width matches and the height overflows; fit takes 1.5, so the
		// height matches and the width falls short.
		float factor = fill ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
		Matrix matrix = new Matrix();
		matrix.postScale(factor, factor);
		if (!fill) {
			return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		}
		// The crop is measured in source pixels: the screen size divided by the factor, capped at
		// the bitmap size. Continuing the example, factor 2.0 gives cropWidth min(540, 540) = 540
		// and cropHeight min(1280, 960) = 960. That drops 160 rows at the top and 160 at the
		// bottom, and the scaled result is 1080 x 1920.
		int cropWidth = Math.min(width, Math.round(metrics.widthPixels / factor));
		int cropHeight = Math.min(height, Math.round(metrics.heightPixels / factor));
		return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
				cropWidth, cropHeight, matrix, true);
	}

	/**
	 * Encodes the bitmap as PNG; returns null when the encoding fails.
	 */
	public static byte[] toBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The quality value 100 has no effect for PNG, which is lossless.
		if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
			return null;
		}
		return out.toByteArray();
	}

	/**
	 * Decodes bytes written by toBytes; bytes that hold no image give null.
	 */
	public static Bitmap toBitmap(byte[] bytes) {
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
