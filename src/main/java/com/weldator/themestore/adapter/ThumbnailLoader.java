/*
 * Runnable that ThemeCatalogAdapter posts per cell to load a theme's thumbnail by package and
 * thumbnail name at the adapter's itemWidth and show it in that cell's view.
 */
package com.weldator.themestore.adapter;

import com.weldator.themestore.model.Theme;
import com.weldator.themestore.util.ThemeUtils;

/**
 * Load thumbnail inside theme list
 * 
 */
final class ThumbnailLoader implements Runnable {

  private Theme theme;
  private CatalogHolder holder;
  private ThemeCatalogAdapter adapter;

  ThumbnailLoader(ThemeCatalogAdapter adapter, Theme theme, CatalogHolder holder) {
    this.adapter = adapter;
    this.theme = theme;
    this.holder = holder;
  }

  public final void run() {
	  // Goes through the adapter's shared field, overwritten by each run.
	  adapter.thumbnailBitmap = ThemeUtils.loadThumbnail(adapter.context, theme.packageName,
			  theme.thumbnailName, adapter.itemWidth);
    holder.thumbnail.setImageBitmap(adapter.thumbnailBitmap);
  }
}
