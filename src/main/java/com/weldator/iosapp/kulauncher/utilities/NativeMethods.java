package com.weldator.iosapp.kulauncher.utilities;

import android.graphics.Bitmap;

/**
 * The native side of NativeBlur, in the library "ImgFun" that NativeBlur loads.
 */
final class NativeMethods {
	/** Blurs src into result, both width x height, with the given radius. */
	static native void fastBlur(Bitmap src, Bitmap result, int width, int height, int radius);
}
