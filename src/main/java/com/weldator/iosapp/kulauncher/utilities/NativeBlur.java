/*
 * Loads the ImgFun native library once when the class initializes and records success in
 * nativeLoaded; blurBitmap times a native blur from one bitmap into another and recycles the
 * source afterwards.
 */
package com.weldator.iosapp.kulauncher.utilities;

import android.graphics.Bitmap;
import android.util.Log;

public final class NativeBlur {

	public static boolean nativeLoaded = true;
	static {
		try {
			System.loadLibrary("ImgFun");
			nativeLoaded = true;
		} catch (Throwable e) {
			Log.d("utilities", "The load problem");
			nativeLoaded = false;
		}
	}

	public static long blurBitmap(Bitmap srcBitmap, Bitmap resultBitmap) {
		long startTime = System.currentTimeMillis();
		NativeMethods.fastBlur(srcBitmap, resultBitmap, srcBitmap.getWidth(),
				srcBitmap.getHeight(), 100);
		srcBitmap.recycle();
		return System.currentTimeMillis() - startTime;
	}
}
