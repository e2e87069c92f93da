package com.weldator.iosapp.lockscreen;

import android.graphics.Bitmap;

/**
 * Writes the wallpaper as JPEG named lockscreen_wp in the app files directory. A null bitmap
 * writes nothing.
 */
final class SaveWallpaperRunnable implements Runnable {
    SaveWallpaperRunnable(WallpaperPreviewDialog activity1, Bitmap bitmap1) {
        activity = activity1;
        bitmap = bitmap1;
    }

    final WallpaperPreviewDialog activity;
    final Bitmap bitmap;

    @Override
    public final void run() {
        if(bitmap != null) {
            BitmapSaver.save(bitmap, activity.context.getFilesDir().toString(), "lockscreen_wp", 
                    Bitmap.CompressFormat.JPEG);
        }
    }
}
