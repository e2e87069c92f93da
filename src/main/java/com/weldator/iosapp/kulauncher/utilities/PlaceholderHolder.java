/*
 * Empty final class with no members or behavior.
 */
package com.weldator.iosapp.kulauncher.utilities;

public final class PlaceholderHolder {
}
