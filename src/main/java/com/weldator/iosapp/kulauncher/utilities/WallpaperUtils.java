/*
 * Sets the system wallpaper from a bitmap through the JPEG stream from AppUtils.bitmapToStream; a
 * null bitmap does nothing and I/O failures are only printed. It can also report whether any
 * wallpaper is present.
 */
package com.weldator.iosapp.kulauncher.utilities;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

public final class WallpaperUtils {
    
    public static void setWallpaper(Context context, Bitmap bitmap){
        InputStream inputStream = AppUtils.bitmapToStream(bitmap);
        if(inputStream != null) {
            WallpaperManager manager = WallpaperManager.getInstance(context);
            
            try {
                manager.setStream(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    public static boolean hasWallpaper(Context context) {
        WallpaperManager manager = WallpaperManager.getInstance(context);
        WallpaperInfo wallpaperInfo = manager.getWallpaperInfo();
        // A live wallpaper shows up as WallpaperInfo; otherwise a static image is found through
        // peekDrawable.
        return wallpaperInfo != null || manager.peekDrawable() != null;
    }

}
