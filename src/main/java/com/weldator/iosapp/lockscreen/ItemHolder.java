/*
 * Holds a grid cell's image view, kept in the cell's tag so recycled cells skip the lookup.
 */
package com.weldator.iosapp.lockscreen;

import android.widget.ImageView;

final class ItemHolder {

    ImageView imageView;

    ItemHolder(WallpaperAdapter adapter) {
        this.adapter = adapter;
    }

    final WallpaperAdapter adapter;
}
