/*
 * Plain holder of a theme's display name and package for the launcher's theme list.
 */
package com.weldator.themestore.model;

/**
 * A theme as the launcher's preview mode lists it.
 */
public class ThemeInfo {

  public String name;
  /** The theme's package, or null for the "more" entry. */
  public String packageName;
}
