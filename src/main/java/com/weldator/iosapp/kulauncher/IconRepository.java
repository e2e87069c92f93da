package com.weldator.iosapp.kulauncher;

/**
 * Labels that replace an app's own label. None are installed, so the package manager's label is
 * shown.
 */
final class IconRepository {
    final String getLabel(String pkg, String cls) {
        return null;
    }
}
