/*
 * A full-screen dialog that previews a candidate wallpaper with cancel and set buttons.
 * createPreviewView builds the content from a Bitmap or a Uri. A Uri is loaded through the shared
 * Universal Image Loader instance and finished by PreviewLoadListener, which reads
 * getImageOrientation and context. Each call wraps the image in a PhotoViewAttacher, which dismiss
 * cleans up. The remaining helpers create a progress dialog, start a save task and store a
 * wallpaper setting.
 */
package com.weldator.iosapp.lockscreen;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import uk.co.senab.photoview.PhotoViewAttacher;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.weldator.iosapp.lockscreen.util.WallpaperPrefs;
import com.weldator.lockscreen.R;

public final class WallpaperPreviewDialog extends MenuDialog
{
	
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	Context context;
	PhotoViewAttacher attacher;
	Dialog progressDialog;
	/**
	 * A value of -1 selects the scale prompt in createPreviewView; 0 or more selects the preview
	 * prompt.
	 */
	int previewIndex = -1;
	Bitmap bitmap;

	public WallpaperPreviewDialog(Context context, int themeResId)
	{
		super(context, themeResId);
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.NONE_SAFE);
		builder.showImageOnLoading(R.drawable.wallpaper_item_default);
		builder.showImageForEmptyUri(R.drawable.wallpaper_item_default);
		builder.showImageOnFail(R.drawable.wallpaper_item_default);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.considerExifParams(true);
		displayOptions = builder.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		imageLoader = ImageLoader.getInstance();
		// The loader is a process-wide singleton, so the default configuration is applied only if
		// nothing has set it up yet.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		}
		this.context = context;
	}

	public WallpaperPreviewDialog(Context context)
	{
		this(context, R.style.lockscreen_Dialog_Fullscreen);
	}

	// Reads the rotation stored by the media provider for the image
	int getImageOrientation(Uri uri)
	{
		int orientation = 0;
		// Returns 0 when the provider returns no cursor, no row or no orientation column.
		Cursor cursor = MediaStore.Images.Media.query(context.getContentResolver(), uri, new String[]{"orientation"});
		if(cursor != null)
		{
			if(cursor.moveToFirst() && cursor.getColumnIndex("orientation") >= 0)
				orientation = cursor.getInt(cursor.getColumnIndex("orientation"));
			cursor.close();
		}
		return orientation;
	}

	Dialog createProgressDialog(String message)
	{
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		// It is not cancelable, so back cannot close it; whoever shows it must dismiss it.
		dialog.setCancelable(false);
		return dialog;
	}

	// A negative value is stored as 255
	void saveWallpaperSetting(String path, int value)
	{
		// Null or empty paths store nothing.
		if(path != null && !path.equals(""))
		{
			int level = value < 0 ? 255 : value;
			WallpaperPrefs.saveWallpaper(context, path, level);
		}
	}

	String saveBitmap(Bitmap bitmap)
	{
		// The fixed name is returned unconditionally, without any result from the task.
		new WallpaperSaveTask(this, context, new SaveWallpaperRunnable(this, bitmap)).execute("");
		return "_wallpaperbg";
	}

	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	final View createPreviewView(Object bitmapOrUri, boolean zoomable)
	{
		View view = getLayoutInflater().inflate(R.layout.lockscreen_wallpaper_preview, null);
		ImageView imageView = (ImageView)view.findViewById(R.id.wp_preview);
		
		// An object that is neither a Bitmap nor a Uri sets no image.
		if(bitmapOrUri instanceof Bitmap)
		{
			imageView.setImageBitmap((Bitmap)bitmapOrUri);
		}else if(bitmapOrUri instanceof Uri)
		{
			// Passes the Uri itself on, and PreviewLoadListener casts it back to read its
			// orientation.
			imageLoader.loadImage(((Uri)bitmapOrUri).toString(), (DisplayImageOptions) null, new PreviewLoadListener(this, bitmapOrUri, imageView));
		}
		
		// A new attacher replaces any earlier one, and dismiss cleans up only the latest.
		attacher = new PhotoViewAttacher(imageView);
		attacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
		attacher.setZoomable(zoomable);
		TextView prompt = (TextView)view.findViewById(R.id.prompt);
		if(previewIndex < 0)
			prompt.setText(R.string.lockscreen_trans_scale);
		else
			prompt.setText(R.string.lockscreen_wallpaper_preview);
		((Button)view.findViewById(R.id.cancel)).setOnClickListener(new DismissClickListener(this));
		((Button)view.findViewById(R.id.set)).setOnClickListener(new WallpaperClickListener(this));
		return view;
	}


	@Override
	public final void dismiss()
	{
		// Runs the attacher's cleanup() only if createPreviewView has created one.
		super.dismiss();
		if(attacher != null)
		attacher.cleanup();
	}



}
