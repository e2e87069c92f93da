/*
 * Shows the activity's wallpaper drawables as a grid of thumbnails, one per entry in imageIds,
 * loaded through the activity's image loader. Cells are inflated once and reused with a holder
 * kept in the tag.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.weldator.iosapp.kulauncher.R;

final class WallpaperAdapter extends BaseAdapter {

	final LocalWallpaperActivity host;

	WallpaperAdapter(LocalWallpaperActivity parent) {
		host = parent;

	}

	public int getCount() {
		return host.imageIds.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		WallpaperViewHolder holder = null;
		View view = null;

		if (convertView == null) {
			view = host.getLayoutInflater().inflate(R.layout.repo_image, parent, false);
			holder = new WallpaperViewHolder(this);
			assert (view != null);
			holder.thumbnail = (ImageView) view.findViewById(R.id.image);
			view.setTag(holder);

		} else {
			view = convertView;
			holder = (WallpaperViewHolder) view.getTag();
		}

		ViewGroup.LayoutParams params = holder.thumbnail.getLayoutParams();

		// Each thumbnail gets a third of the screen width and a quarter of its height, less 3
		// pixels each; a 1080 by 1920 screen gives 357 by 477.
		params.width = (host.screenWidth / 3 - 3);
		params.height = (host.screenHeight / 4 - 3);
		// cancel any pending load for the recycled image view
		host.imageLoader.cancelDisplayTask(new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(holder.thumbnail));
		host.imageLoader.displayImage("drawable://" + host.imageIds[position], holder.thumbnail, host.imageOptions);

		return view;
	}
}
