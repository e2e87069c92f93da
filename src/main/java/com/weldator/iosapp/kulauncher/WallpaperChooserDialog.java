/*
 * Bottom dialog that previews a wallpaper image and can set it as the system wallpaper, save it as
 * a lock screen image, or both. showPreview loads the image asynchronously through Universal Image
 * Loader into a zoomable view. The options button opens a second sheet whose listener crops the
 * visible area into wallpaperBitmap, starts a WallpaperTask and calls applyWallpaper to record the
 * choice. Helper listeners use the package-private fields directly. dismiss() recycles the crop,
 * so it has to come after the background task is done with it.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.senab.photoview.PhotoViewAttacher;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public final class WallpaperChooserDialog extends BottomDialog {
	/**
	 * Crop of the visible preview area, set by the option listener and recycled and cleared in
	 * dismiss().
	 */
	Bitmap wallpaperBitmap;
	PhotoViewAttacher imageHolder;
	/**
	 * Preference key of the last chosen option, empty before any choice.
	 */
	String pendingKey;
	/**
	 * Value stored under the chosen key; a negative value, -1 by default, selects the chooser
	 * title and is stored as 255.
	 */
	public int mode;
	private String imageUrl;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	Dialog progressDialog;
	Context context;
	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	BottomDialog previewDialog;

	public WallpaperChooserDialog(Context context) {
		this(context, (byte) 0);
	}

	public WallpaperChooserDialog(Context context, byte unused) {
		super(context, R.style.Theme_Transparent);
		pendingKey = "";
		mode = -1;
		imageUrl = "";

		this.context = context;
		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
		builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
		builder.showImageOnLoading(R.drawable.kde);
		builder.showImageForEmptyUri(R.drawable.kde);
		builder.showImageOnFail(R.drawable.kde);
		builder.resetViewBeforeLoading(true);
		// Loaded images are cached in memory and on disk, and the loading, empty-URI and failure
		// states all show the same placeholder drawable.
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.considerExifParams(true);
		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder opts = builder.bitmapConfig(Bitmap.Config.ARGB_8888);
		opts.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
		displayOptions = opts.build();
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	}

	protected final void onCreate(Bundle bundle) {
	    super.onCreate(bundle);
    }

	public final void showPreview(String url, boolean fullBleed) {
		View previewView = getLayoutInflater().inflate(R.layout.wallpaper_chooser_preview_dialog, null);
		ImageView image = (ImageView) previewView.findViewById(R.id.wpPreview);
		LinearLayout spinner = (LinearLayout) previewView.findViewById(R.id.rotate_loading);

		if ((Object) url instanceof Bitmap) {
			Bitmap bitmap = (Bitmap) (Object) url;
			image.setImageBitmap(bitmap);
		} else if (url instanceof String) {
			imageUrl = url;
			// Getting Url Bitmap
			imageLoader.loadImage(url, displayOptions, new WallpaperLoadingListener(this, spinner, image));
		}


		imageHolder = new PhotoViewAttacher(image);
		imageHolder.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageHolder.setZoomable(fullBleed);

		TextView title = (TextView) previewView.findViewById(R.id.txtNameTitle);
		if(mode < 0) {
			title.setText(R.string.wallpaper_chooser_title);
		} else {
			title.setText(R.string.bg_spring_wp_header);
		}
		// The button with id btnPreviewApply dismisses the dialog, and the one with id
		// btnPreviewCancel opens the apply options.
		Button cancelButton = (Button) previewView.findViewById(R.id.btnPreviewApply);
		cancelButton.setOnClickListener(new DismissClickListener(this));
		Button applyButton = (Button) previewView.findViewById(R.id.btnPreviewCancel);
		applyButton.setOnClickListener(new OptionsClickListener(this));
		// The preview fills the dialog in both directions.
		setContentView(previewView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}



	@Override
	public void dismiss() {
	    // Cleanup runs after the dialog is hidden; the bitmap field is nulled, so a second dismiss
	    // does not recycle it again.
	    super.dismiss();
	    if(imageHolder != null)
	    	imageHolder.cleanup();
	    if(wallpaperBitmap != null) {
	    	wallpaperBitmap.recycle();
	    	wallpaperBitmap = null;
	    }
    }

	/**
	 * Example: key "conf_both_wallpaper" with mode -1 first recurses for "conf_launcher_wallpaper"
	 * and "_wallpaperbg", then stores 255 under all three keys; a null or empty key stores
	 * nothing.
	 */
	void applyWallpaper(String key, int mode) {
		if (key != null && !key.equals("")) {
			if(key.equals("conf_both_wallpaper")) {
				applyWallpaper("conf_launcher_wallpaper", mode);
				applyWallpaper("_wallpaperbg", mode);
			}
			if(mode < 0) mode = 255;
			Preferences.setInt(context, key, mode);
		}
	}
}
