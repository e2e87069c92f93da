/*
 * Both lookups go through Home. The package and class form always returns null. The shortcut form
 * asks Home's model for the shortcut and returns its title, or null when no shortcut has that id.
 */
package com.weldator.iosapp.kulauncher;

/**
 * Labels that replace an item's own label: none for apps (the package manager's label is shown),
 * the stored title for shortcuts.
 */
public final class IconRepository {
    final Home home;

    IconRepository(Home home) {
        this.home = home;
    }

    public final String getLabel(String pkg, String cls) {
        return null;
    }

    /** The stored title of the shortcut with this id, or null. */
    public final String getLabel(long shortcutId) {
        ShortcutInfo shortcut = this.home.model.findShortcut(shortcutId);
        return shortcut == null ? null : shortcut.title;
    }
}
