/*
 * Shows this app's bundled wallpapers, taken from LockScreenHelper.getWallpaperIds, in a grid
 * backed by WallpaperAdapter, and sets up Universal Image Loader options for it. Tapping a cell
 * opens a WallpaperChooserDialog previewing that drawable; back closes the preview before leaving.
 * The loader's memory and disk caches are cleared both when the screen is created and when it is
 * destroyed.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldator.common.activity.BaseActivity;
import com.weldator.common.view.CommonTitleBar;
import com.weldator.iosapp.kulauncher.BottomDialog;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.WallpaperChooserDialog;
import com.weldator.iosapp.lockscreen.helper.LockScreenHelper;

public class LocalWallpaperActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private CommonTitleBar titleBar;
    private GridView wallpaperGrid;
    int[] imageIds;
    
    private BottomDialog previewDialog;
    
    int screenWidth;
    int screenHeight;
    
    DisplayImageOptions imageOptions;
    ImageLoader imageLoader;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_wallpaper_activity);
        
        Point windowSize = new Point();
        Display display = getWindowManager().getDefaultDisplay();
        // getSize exists only from API 13; older devices fall back to the width and height
        // getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(windowSize);
        } else {
            windowSize.set(display.getWidth(), display.getHeight());
        }
        screenWidth = windowSize.x;
        screenHeight = windowSize.y;
        
        imageIds = LockScreenHelper.getWallpaperIds(this);

        // One placeholder drawable serves while loading, for an empty URI and on failure. Images
        // are cached in memory, EXIF orientation is honoured and bitmaps are decoded as ARGB_8888.
        Builder builder = new Builder();
        builder.showImageOnLoading(2130838236);
        builder.showImageForEmptyUri(2130838236);
        builder.showImageOnFail(2130838236);
        builder.cacheInMemory(true);
        builder.considerExifParams(true);
        builder.resetViewBeforeLoading(true);
        builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.NONE_SAFE);
        
        imageOptions = builder.bitmapConfig(Bitmap.Config.ARGB_8888).build();
        imageLoader = ImageLoader.getInstance();
        // Clearing both caches on start means images are decoded afresh each time the screen
        // opens.
        imageLoader.clearDiskCache();
        imageLoader.clearMemoryCache();
        
        titleBar = commonTitleBar;
        titleBar.setLeftText(2131558474);
        titleBar.setTitleText(2131559108);
        wallpaperGrid = (GridView)findViewById(R.id.wallpaper_grid);
        wallpaperGrid.setAdapter(new WallpaperAdapter(this));
        wallpaperGrid.setOnItemClickListener(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isInited keeps onDestroy from clearing a loader that was never configured.
        if (imageLoader != null && imageLoader.isInited()) {
            imageLoader.clearMemoryCache();
            imageLoader.clearDiskCache();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        previewDialog = new WallpaperChooserDialog(this, (byte) 0);
        WallpaperChooserDialog chooserDialog = (WallpaperChooserDialog) previewDialog;
        int imageId = imageIds[position];
        chooserDialog.mode = position;
        chooserDialog.showPreview("drawable://" + imageId, false);
        previewDialog.show();
    }
    
    @Override
    public void onBackPressed() {
        // Back first closes an open preview and drops the reference; only with none showing does
        // it leave the activity.
        if (previewDialog != null && previewDialog.isShowing()) {
            if (previewDialog != null) {
                previewDialog.dismiss();
            }
            previewDialog = null;
        } else {
            super.onBackPressed();
        }
    }
}
