package com.weldator.themestore.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Each item in grid maintain a holder
 *
 */
final class ThemeGridHolder {
  // tag shown on locked themes
  ImageView tagImage;
  // theme thumbnail
  ImageView thumbnail;
  // theme title
  TextView title;
// if theme applied 
  ImageView appliedIcon;

  final ThemeGridAdapter owner;

  /**
   * Holds one row's child views so a recycled row skips the findViewById lookups.
   */
  ThemeGridHolder(ThemeGridAdapter owner) {
    this.owner = owner;
  }
}
