/*
 * Static helpers for the recommendation grid: scaling and corner-rounding icons to a fixed
 * 144-pixel square, converting dp to pixels, and checking for a connected network. Neither icon
 * helper alters the bitmap passed in, but scaleBitmap returns it unchanged when it is already 144
 * by 144.
 */
package com.weldator.recommend.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Icon and screen helpers of the recommendation screen.
 */
final class DisplayUtils {
	/** Side of an icon on the recommendation grid, in pixels. */
	static final int ICON_SIZE = 144;

	/** The icon at grid size. */
	static Bitmap scaleBitmap(Bitmap bitmap) {
		// Skips the copy when the icon is already at grid size, so callers may get back the very
		// bitmap they passed.
		if (bitmap.getWidth() == ICON_SIZE && bitmap.getHeight() == ICON_SIZE) {
			return bitmap;
		}
		// The true flag asks for filtered scaling; aspect ratio is not kept, so a 200x100 image is
		// stretched to 144x144.
		return Bitmap.createScaledBitmap(bitmap, ICON_SIZE, ICON_SIZE, true);
	}

	/** The icon at grid size with rounded corners. */
	static Bitmap createIconBitmap(Bitmap bitmap) {
		Bitmap icon = Bitmap.createBitmap(ICON_SIZE, ICON_SIZE, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(icon);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		RectF bounds = new RectF(0, 0, ICON_SIZE, ICON_SIZE);
		// Draws an opaque rounded square as a mask; the corner radius is a fifth of the side,
		// 144/5 = 28.8 px.
		canvas.drawRoundRect(bounds, ICON_SIZE / 5f, ICON_SIZE / 5f, paint);
		// SRC_IN keeps the icon's pixels only where the mask was drawn, so the corners become
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The whole source rectangle is stretched into the 144-pixel bounds, so an icon of any
		// size fits.
		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), bounds, paint);
		return icon;
	}

	static int dpToPx(Context context, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5 = 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// With no active network the info is null and counts as unavailable, as does a network
		// that exists but is not yet connected.
		return info != null && info.isConnected();
	}
}
