/*
 * Downloads and caches app icons as files named after the last path segment of their address.
 * downloadIcon streams to a .part file, decodes it, and only then renames it onto the cache name,
 * so a partial or undecodable download never replaces the cached file. loadCachedIcon and
 * App.getIcon read the same name.
 */
package com.weldator.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Icons of recommended apps, cached in the recommendation cache folder under the basename of
 * their address.
 */
public final class IconLoader {

	static File cacheFile(Context context, String iconUrl) {
		// An address ending in /icons/a.png maps to a.png in the cache folder; two addresses with
		// the same basename share one file.
		return new File(RecommendLoader.getCacheDir(context), iconUrl.substring(iconUrl.lastIndexOf('/') + 1));
	}

	/** The cached icon, or null when it is not cached. */
	public static Bitmap loadCachedIcon(Context context, String iconUrl) {
		File file = cacheFile(context, iconUrl);
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	/** Downloads the icon into the cache; null when it cannot be fetched or decoded. */
	public static Bitmap downloadIcon(Context context, String iconUrl) {
		File file = cacheFile(context, iconUrl);
		File tmp = new File(file.getPath() + ".part");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(iconUrl).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			// Any final status other than 200 returns null with nothing written.
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(tmp);
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			Bitmap bitmap = BitmapFactory.decodeFile(tmp.getPath());
			// A null decode means the bytes are not an image. In that case, or when the rename
			// fails, the temporary file is removed and null is returned.
			if (bitmap == null || !tmp.renameTo(file)) {
				tmp.delete();
				return null;
			}
			return bitmap;
		} catch (IOException e) {
			// A failed connection or write leaves no .part file behind.
			tmp.delete();
			return null;
		} finally {
			// Disconnect runs on every path, including the early null returns.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
