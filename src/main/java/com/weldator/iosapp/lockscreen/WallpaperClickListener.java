package com.weldator.iosapp.lockscreen;

import android.view.View;

final class WallpaperClickListener implements View.OnClickListener {
    WallpaperClickListener(WallpaperPreviewDialog activity) {
        this.activity = activity;
    }

    final WallpaperPreviewDialog activity;

    @Override
    public final void onClick(View v) {
        activity.bitmap = activity.attacher.getVisibleRectangleBitmap();
        String filePath = activity.saveBitmap(activity.bitmap);
        activity.saveWallpaperSetting(filePath, activity.previewIndex);
    }
}
