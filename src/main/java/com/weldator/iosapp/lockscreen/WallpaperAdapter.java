package com.weldator.iosapp.lockscreen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.weldator.lockscreen.R;

final class WallpaperAdapter extends BaseAdapter {
	private WallpaperAdapter(LocalWallpaperActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is not used; this constructor only forwards to the private one.
	 */
	WallpaperAdapter(LocalWallpaperActivity activity, byte b) {
		this(activity);
	}

	@Override
	public final int getCount() {
		// wallpaperIds must be set before the grid asks for the count.
		return activity.wallpaperIds.length;
	}

	@Override
	public final Object getItem(int i) {
		return null;
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup parent) {
		ItemHolder holder;
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.locksceen_item_grid_image,
					parent, false);
			holder = new ItemHolder(this);
			assert (view != null);
			holder.imageView = ((ImageView) view.findViewById(R.id.image));
			view.setTag(holder);
		} else {
			holder = (ItemHolder) view.getTag();
		}
		ViewGroup.LayoutParams imageParams = holder.imageView.getLayoutParams();
		// Each cell is a third of the screen width and a quarter of its height, minus 3 px; a
		// 1080x1920 screen gives 357x477.
		imageParams.width = activity.screenWidth / 3 - 3;
		imageParams.height = activity.screenHeight / 4 - 3;
		activity.imageLoader.displayImage("drawable://" + activity.wallpaperIds[i], holder.imageView, activity.displayOptions);
		return view;
	}

	final LocalWallpaperActivity activity;

}
