/*
 * Writes the given bitmap through BitmapSaver as a JPEG named lockscreen_wp under the app's files
 * directory. A null bitmap writes nothing.
 */
package com.weldator.iosapp.lockscreen;

import android.graphics.Bitmap;

final class SaveWallpaperRunnable implements Runnable {
    SaveWallpaperRunnable(WallpaperPreviewDialog owner, Bitmap image) {
        previewDialog = owner;
        bitmap = image;
    }

    final WallpaperPreviewDialog previewDialog;
    final Bitmap bitmap;

    @Override
    public final void run() {
        if(bitmap != null) {
            BitmapSaver.save(bitmap, previewDialog.context.getFilesDir().toString(), "lockscreen_wp", 
                    Bitmap.CompressFormat.JPEG);
        }
    }
}
