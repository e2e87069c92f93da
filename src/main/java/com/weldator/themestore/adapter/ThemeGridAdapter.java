/*
 * Adapts a theme list, filtered by StoreSettings when the adapter is built, to recycled grid
 * cells. Each cell keeps a ThemeGridHolder as its tag, and binding sets the locked tag, the
 * applied mark from the "applying_now" preference, the title and a thumbnail loaded from
 * thumbnailUrl through ThemeUtils.
 */
package com.weldator.themestore.adapter;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.themestore.R;
import com.weldator.themestore.StoreSettings;
import com.weldator.themestore.model.Theme;
import com.weldator.themestore.util.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Theme Grid use in ThemeStore
 * 
 */
public final class ThemeGridAdapter extends BaseAdapter {

  private Context context;
  // item list
  public List items;

  public ThemeGridAdapter(Context context, List themes) {
    items = new ArrayList();
    this.context = context;
    // Only the constructor filters; items is public and read directly by getCount and getView.
    StoreSettings.fillFiltered(items, themes);
  }

  public final int getCount() {
    return items.size();
  }

  public final Object getItem(int position) {
    return items.get(position);
  }

  public final long getItemId(int position) {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent) {
    ThemeGridHolder holder;
    // Views and holder are created only for a new cell; a recycled one reuses the holder from its
    // tag.
    if (convertView == null) {
      convertView = View.inflate(context, R.layout.gridview_item, null);
      holder = new ThemeGridHolder(this);
      holder.thumbnail = (ImageView) (convertView.findViewById(R.id.thumbnail));
      holder.title = (TextView) (convertView.findViewById(R.id.title));
      holder.appliedIcon = (ImageView) (convertView.findViewById(R.id.applying_now));
      holder.tagImage = (ImageView) (convertView.findViewById(R.id.tag_iamge));
      convertView.setTag(holder);
    } else {
      holder = (ThemeGridHolder) convertView.getTag();
    }
    Theme theme = (Theme) items.get(position);
	// Visibility is set in both branches because recycled cells keep old state.
	if (theme.locked) {
		holder.tagImage.setVisibility(View.VISIBLE);

	} else {
		holder.tagImage.setVisibility(View.GONE);
	}
	// Defaults to this app's package name when nothing is stored.
	holder.appliedIcon.setVisibility(PreferenceManager.getDefaultSharedPreferences(context)
		.getString("applying_now", context.getPackageName()).equals(theme.packageName) ? View.VISIBLE : View.GONE);
    holder.title.setText(theme.title);
    ThemeUtils.getInstance();
    ThemeUtils.displayImage(holder.thumbnail, theme.thumbnailUrl);
    return convertView;
  }
}
