package com.weldator.iosapp.lockscreen;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapSaver {
    public static void save(Bitmap bitmap, String filesDirStr, String imgFileName, 
            Bitmap.CompressFormat format) {
        // The directory is created if missing.
        File file = new File(filesDirStr);
        if(!file.exists()) {
            file.mkdirs();
        }
        file = new File(file, imgFileName);
        try {
            // Quality 50 of 100. JPEG uses it and PNG ignores it. A file that cannot be opened or
            // closed is only logged.
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(format, 50, out);
            out.close();
        }
        catch(IOException e) {
            e.printStackTrace();
        }
    }

    static long lastSaveTime = 0L;
    static boolean enabled = true;

}
