/*
 * A plain holder: kind is fixed when the task is built, while the bitmap and fileName are set
 * afterwards by the caller.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;

/**
 * An icon waiting to be written to the disk cache as fileName.
 */
final class IconSaveTask {
    final byte kind;
    Bitmap bitmap;
    String fileName;

    IconSaveTask(byte kind) {
        this.kind = kind;
    }
}
