/*
 * Feeds the activity's app list into a grid of at most nine cells. Each cell layout is inflated
 * once and then reused through a view holder stored as the view's tag. Each bound app gets its
 * icon scaled, or a fallback drawable when it has no bitmap. Each bound app also gets a refresh
 * callback that posts message 3 to the activity's handler so the grid is redrawn.
 */
package com.weldator.recommend.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.recommend.App;
import com.weldator.recommend.resource.ResourceIdResolver;

import java.io.File;
import java.util.Vector;

final class AppGridAdapter extends BaseAdapter {
	File cacheFile;
	Vector items;
	final RecommendActivity activity;

	private AppGridAdapter(RecommendActivity activity) {
		this.activity = activity;
		items = new Vector();
		cacheFile = null;
	}

	AppGridAdapter(RecommendActivity activity, byte unused) {
		this(activity);
	}

	// At most nine apps are shown in the grid
	public final int getCount() {
		int count = 9;
		// A null list gives 0; otherwise the smaller of the list size and 9 is used, e.g. twelve
		// apps give 9 and four apps give 4.
		if (activity.apps == null)
			count = 0;
		else if (activity.apps.size() < count)
			count = activity.apps.size();
		return count;
	}

	public final Object getItem(int position) {
		// Reads the activity's list directly; positions passed by the grid stay below getCount(),
		// so they are valid indexes into it.
		return activity.apps.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int i, View view, ViewGroup parent) {
		AppGridViewHolder holder;
		// A fresh cell is inflated only when the grid has no recycled view to offer, and its
		// holder saves the three findViewById lookups on later binds.
		if (view == null) {
			View v = LayoutInflater.from(activity).inflate(activity.getLayoutId("ku_recommend_app_grid_item"),
					null);
			holder = new AppGridViewHolder(this, (byte) 0);
			holder.iconView = (ImageView) v.findViewById(activity.getViewId("item_icon"));
			holder.nameView = (TextView) v.findViewById(activity.getViewId("item_name"));
			holder.logoView = (ImageView) v.findViewById(activity.getViewId("recommend_logo"));
			v.setTag(holder);
			view = v;
		} else {
			holder = (AppGridViewHolder) view.getTag();
		}
		// The app comes from activity.apps rather than this adapter's own fields, so the grid
		// always follows whatever list the activity currently holds.
		App app = (App) activity.apps.get(i);
		if (app != null) {
			app.name.length();
			holder.nameView.setText(app.name);
			// The logo is hidden first so that a recycled cell does not keep the previous app's
			// logo; it is shown again only when an icon bitmap exists.
			holder.logoView.setVisibility(View.INVISIBLE);
			Bitmap bitmap = app.getIcon(activity);
			if (bitmap != null) {
				bitmap = DisplayUtils.scaleBitmap(bitmap);
				holder.iconView.setImageBitmap(bitmap);
				if (i != -1)
					holder.logoView.setVisibility(View.VISIBLE);
			}else
				{
					ImageView imageview = holder.iconView;
					Resources resources = activity.getResources();
					// The resolver is initialised right before the fallback drawable is looked up
					// by name.
					ResourceIdResolver.init(activity.getApplicationContext());
					Drawable drawable = resources.getDrawable(ResourceIdResolver.getResourceId(ResourceIdResolver.DRAWABLE_TYPE, "ku_ic_app_item_null"));
					imageview.setImageDrawable(drawable);
				}
			// Replaces any earlier callback on this app, so its next refresh notification redraws
			// this grid through the activity handler.
			app.refreshCallback = new AdapterRefreshListener(this);
		}
		return view;
	}
}
