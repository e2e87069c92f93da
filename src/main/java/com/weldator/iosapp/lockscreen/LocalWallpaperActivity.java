/*
 * Shows the preset lock-screen wallpapers from a resource array as a grid of thumbnails and opens
 * a full-screen preview dialog when one is tapped. onCreate measures the screen, reads the
 * drawable ids and prepares the shared image loader before attaching WallpaperAdapter. The adapter
 * reads screenWidth, screenHeight, wallpaperIds, imageLoader and displayOptions directly, so they
 * must be set before the adapter is created. Back first dismisses an open preview and finishes the
 * activity only when no preview is showing.
 */
package com.weldator.iosapp.lockscreen;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.weldator.common.activity.BaseActivity;
import com.weldator.lockscreen.R;

public class LocalWallpaperActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	int screenWidth;
	int screenHeight;
	int[] wallpaperIds;
	private MenuDialog previewDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.lockscreen_activity_local_wallpaper);

		// Screen size in pixels; below API 13 the older getWidth/getHeight calls are used because
		// Display.getSize does not exist there.
		Point point = new Point();
		Display display = getWindowManager().getDefaultDisplay();
		if (Build.VERSION.SDK_INT >= 13) {
			display.getSize(point);
		} else {
			point.set(display.getWidth(), display.getHeight());
		}
		screenWidth = point.x;
		screenHeight = point.y;

		// Must run before the adapter is created, because getCount reads wallpaperIds.length.
		wallpaperIds = loadWallpaperIds(R.array.local_wallpapers_array);
		Builder option = new Builder();
		option.showImageOnLoading(R.drawable.wallpaper_item_default);
		option.showImageForEmptyUri(R.drawable.wallpaper_item_default);
		option.showImageOnFail(R.drawable.wallpaper_item_default);
		option.cacheInMemory(true);
		option.cacheOnDisk(true);
		option.considerExifParams(true);
		// RGB_565 uses half the memory per pixel of ARGB_8888 but has no alpha, which is enough
		// for thumbnails.
		displayOptions = option.bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, so it is initialised only if no other screen
		// has already done so.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		}

		commonTitleBar.setLeftText(R.string.str_bgwallpaper);
		commonTitleBar.setTitleText(R.string.lockscreen_preset);
		GridView localWallpaperGridView = (GridView)findViewById(R.id.wallpaper_grid);
		localWallpaperGridView.setAdapter(new WallpaperAdapter(this, (byte) 0));
		localWallpaperGridView.setOnItemClickListener(this);
	}

	@Override
	@SuppressLint("NewApi")
	public void finish() {
		super.finish();
		// Applies the slide-out transition on every finish, including the one called from
		// onBackPressed.
		overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returns the drawable resource id of each item in the typed array, with 0 for an item that is
	 * not a resource; an id of 0 returns null.
	 */
	private int[] loadWallpaperIds(int id) {
		int[] ids = null;
		if (id == 0) {
			return ids;
		} else {
			TypedArray typedArray = getResources().obtainTypedArray(id);
			int count = typedArray.length();
			ids = new int[count];
			for (int j = 0; j < count; ++j) {
				ids[j] = typedArray.getResourceId(j, 0);
			}
			// A TypedArray must be recycled once it has been read.
			typedArray.recycle();
			return ids;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		previewDialog = new WallpaperPreviewDialog(this, R.style.lockscreen_Dialog_Fullscreen);
		WallpaperPreviewDialog preview = (WallpaperPreviewDialog) previewDialog;
		// Decodes the full-size bitmap for the tapped position; if decoding returns null, no
		// content is set and the dialog is shown as it is.
		Bitmap bitmap = BitmapFactory.decodeResource(preview.context.getResources(), wallpaperIds[position]);
		if (bitmap != null) {
			preview.previewIndex = position;
			preview.bitmap = bitmap;
			preview.setContentView(preview.createPreviewView(bitmap, false), new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		previewDialog.show();
	}

	@Override
	public void onBackPressed() {
		// A showing preview takes the back press: it is dismissed and forgotten, and the activity
		// stays open.
		if (previewDialog != null && previewDialog.isShowing()) {
			if (previewDialog != null) {
				previewDialog.dismiss();
			}
			previewDialog = null;
			return;
		} else {
			super.onBackPressed();
			finish();
			return;
		}
	}
}
