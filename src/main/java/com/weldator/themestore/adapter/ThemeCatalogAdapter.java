/*
 * Binds a StoreSettings-filtered theme list to grid cells, inflating a new cell and holder on
 * every getView call. Thumbnails load after binding through a ThumbnailLoader posted to a Handler,
 * which uses context, itemWidth and thumbnailBitmap from this adapter. Locked themes get the hot
 * tag, and the theme matching the "applying_now" preference gets the applied icon.
 */
package com.weldator.themestore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.themestore.R;
import com.weldator.themestore.StoreSettings;
import com.weldator.themestore.model.Theme;

import java.util.ArrayList;
import java.util.List;

/**
 * Bind theme list data and theme list view
 * 
 */
public final class ThemeCatalogAdapter extends BaseAdapter {

  private List themes;
  /**
   * Zero until a caller assigns it; ThumbnailLoader passes it as the thumbnail width.
   */
  public int itemWidth;
  public int itemHeight;
  Context context;
  /**
   * Shared by all loaders; holds whichever thumbnail was loaded last.
   */
  Bitmap thumbnailBitmap;

  public ThemeCatalogAdapter(Context context, List themes) {
    this.themes = new ArrayList();
    this.context = context;
    StoreSettings.fillFiltered(this.themes, themes);
  }

  public final void setThemes(List themes) {
    // fillFiltered clears the list first, so this replaces the contents rather than appending.
    StoreSettings.fillFiltered(this.themes, themes);
    notifyDataSetChanged();
  }

  public final int getCount() {
    return themes.size();
  }

  public final Object getItem(int position) {
    return themes.get(position);
  }

  public final long getItemId(int position) {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent) {

    // convertView is discarded, so each call inflates afresh and no stale state carries over.
    convertView = View.inflate(context, R.layout.gridview_item, null);
    CatalogHolder holder = new CatalogHolder(this);
    holder.thumbnail = (ImageView) (convertView.findViewById(R.id.thumbnail));
    holder.title = (TextView) (convertView.findViewById(R.id.title));
    holder.appliedIcon = (ImageView) (convertView.findViewById(R.id.applying_now));
    holder.tagImage = (ImageView) (convertView.findViewById(R.id.tag_iamge));
    convertView.setTag(holder);
    Theme theme = (Theme) themes.get(position);
	if (theme.locked) {
		holder.tagImage.setBackgroundResource(R.drawable.hot_icon);
		holder.tagImage.setVisibility(View.VISIBLE);
	}

    holder.title.setText(theme.title);

    // The Handler binds to the calling thread's looper, so loading runs after getView returns.
    new Handler().post(new ThumbnailLoader(this, theme, holder));
	  String applyingPackageName;
    applyingPackageName = PreferenceManager.getDefaultSharedPreferences(context).getString(
        "applying_now", context.getPackageName());
	if (applyingPackageName.equals(theme.packageName)) {
		holder.appliedIcon.setVisibility(View.VISIBLE);
	} else {
		holder.appliedIcon.setVisibility(View.GONE);
	}

    return convertView;
  }

}
