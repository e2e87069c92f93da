/*
 * Finishes a Uri preview started by WallpaperPreviewDialog.createPreviewView. When the image
 * loader delivers the bitmap, the listener turns it by the angle the media provider stores for the
 * Uri. It then scales it for the screen through BitmapUtils and puts it into the target ImageView.
 */
package com.weldator.iosapp.lockscreen;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.weldator.common.BitmapUtils;

final class PreviewLoadListener extends SimpleImageLoadingListener
{

	

	PreviewLoadListener(WallpaperPreviewDialog previewDialog, Object source, ImageView targetView)
	{
		super();
		dialog = previewDialog;
		sourceUri = source;
		imageView = targetView;
	}
	
	@Override
	public final void onLoadingComplete(String imageUri, android.view.View view, Bitmap loadedImage)
	{
		Bitmap rotateBitmap = loadedImage;
		// The field named sourceUri holds the Uri passed by createPreviewView. Any other type fails
		// this cast.
		int angle = dialog.getImageOrientation((Uri)sourceUri);
		// A failed load keeps the bitmap null and still hands it on to scaleForScreen.
		if(loadedImage == null)
		{
			rotateBitmap = null;
			
		}else if(angle != 0)
		{
			// An angle of 0 keeps the loaded bitmap as is; 90 turns a 1000 x 600 image into a
			// filtered 600 x 1000 copy.
			Matrix matrix = new Matrix();
			matrix.postRotate(angle);
			rotateBitmap = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);
		}
		
		rotateBitmap = BitmapUtils.scaleForScreen(dialog.context, rotateBitmap, false);
		
		imageView.setImageBitmap(rotateBitmap);
	}
	
	 final WallpaperPreviewDialog dialog;
    private final Object sourceUri;
    private final ImageView imageView;
}
