/*
 * On click, takes the currently visible part of the preview as the dialog's bitmap and saves it.
 * It then records the returned path with the preview index as the wallpaper setting, in that
 * order.
 */
package com.weldator.iosapp.lockscreen;

import android.view.View;

final class WallpaperClickListener implements View.OnClickListener {
    WallpaperClickListener(WallpaperPreviewDialog previewDialog) {
        this.previewDialog = previewDialog;
    }

    final WallpaperPreviewDialog previewDialog;

    @Override
    public final void onClick(View v) {
        previewDialog.bitmap = previewDialog.attacher.getVisibleRectangleBitmap();
        String filePath = previewDialog.saveBitmap(previewDialog.bitmap);
        previewDialog.saveWallpaperSetting(filePath, previewDialog.previewIndex);
    }
}
