package com.weldator.iosapp.kulauncher;

/**
 * A row of a preview-mode panel: its title, and for the "other" panel the key of the boolean
 * preference it flips, for the wallpaper panel the drawable it applies.
 */
final class PreviewItem {
    final String title;
    String key;
    int wallpaper;

    PreviewItem(String title) {
        this.title = title;
    }
}
