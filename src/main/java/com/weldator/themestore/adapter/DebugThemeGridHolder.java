/*
 * Caches one grid cell's four views for DebugThemeGridAdapter, so recycled cells skip
 * findViewById; owner records the creating adapter.
 */
package com.weldator.themestore.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Each item in grid maintain a holder
 *
 */
final class DebugThemeGridHolder {

  ImageView thumbnail;
  TextView title;
  ImageView appliedIcon;
  ImageView tagImage;

  final DebugThemeGridAdapter owner;

  DebugThemeGridHolder(DebugThemeGridAdapter owner) {
    this.owner = owner;
  }
}
