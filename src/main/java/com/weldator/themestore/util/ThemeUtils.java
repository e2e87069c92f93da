/*
 * Static helpers for the theme store: showing images through Universal Image Loader, which is set
 * up on first use; saving a string preference; and decoding drawables out of another installed
 * package. The singleton instance holds no state, and every helper is static.
 */
package com.weldator.themestore.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Theme store helpers: image loading, preferences and theme-package thumbnails.
 */
public final class ThemeUtils {

  private static ThemeUtils instance;

  private ThemeUtils() {
  }

  public static synchronized ThemeUtils getInstance() {
    if (instance == null) {
      instance = new ThemeUtils();
    }
    return instance;
  }

  /**
   * Loads the image at url (http://, file://, assets:// or drawable://) into the view.
   */
  public static void displayImage(ImageView imageView, String url) {
    ImageLoader loader = ImageLoader.getInstance();
    // The loader is global. The first caller sets it up with default settings from the application
    // context, and later calls reuse that setup.
    if (!loader.isInited()) {
      loader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
    }
    loader.displayImage(url, imageView);
  }

  /**
   * Stores a value in the app's default preferences.
   */
  public static void putString(Context context, String key, String value) {
    // commit writes to disk synchronously and returns only when the value is stored.
    PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
  }

  /**
   * Decodes the drawable named name of the theme package packageName, scaled to width (kept as is
   * when width is not set); null when the package or the drawable is missing.
   */
  public static Bitmap loadThumbnail(Context context, String packageName, String name, int width) {
    try {
      // createPackageContext with flags 0 reaches the other package's resources without running
      // its code. NameNotFoundException means the package is not installed.
      Resources res = context.createPackageContext(packageName, 0).getResources();
      int id = res.getIdentifier(name, "drawable", packageName);
      // getIdentifier returns 0 when the package has no drawable of that name, and decoding is
      // then skipped.
      Bitmap bitmap = id == 0 ? null : BitmapFactory.decodeResource(res, id);
      if (bitmap == null || width <= 0) {
        return bitmap;
      }
      // The height keeps the aspect ratio using integer math: a 400x600 bitmap scaled to width 200
      // gets height 600*200/400 = 300.
      return Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }
}
