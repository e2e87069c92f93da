package com.weldator.themestore.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Each item in gird maintain a holder
 *
 */
final class CatalogHolder {

  TextView title;
  ImageView thumbnail;
  ImageView tagImage;
  ImageView appliedIcon;
  final ThemeCatalogAdapter owner;

  /**
   * Holds the child views of one row built by ThemeCatalogAdapter.
   */
  CatalogHolder(ThemeCatalogAdapter owner) {
    this.owner = owner;
  }
}
