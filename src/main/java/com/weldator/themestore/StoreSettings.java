/*
 * Holds process-wide static store flags and filters theme lists by them; once excludeLocked runs,
 * fillFiltered keeps only unlocked themes, and no method here turns that back.
 */
package com.weldator.themestore;

import com.weldator.themestore.model.Theme;

import java.util.List;

/**
 * Themestore Settings
 * 
 */
public final class StoreSettings {

  private static String channel = "GooglePlay";
  private static boolean restricted = false;
  private static boolean includeLocked = true;

  /**
   * Set the store channel
   * 
   * @param ch the channel
   */
  public static void setChannel(String ch) {
    channel = ch;
  }

  public static String getChannel() {
    // A null set through setChannel becomes an empty string here, so callers never get null.
    if (channel == null) {
      channel = "";
    }
    return channel;
  }

  public static void excludeLocked() {
    includeLocked = false;
  }

  /**
   * Clears the target first, so repeated calls replace its contents; null themes leaves it empty.
   */
  public static void fillFiltered(List filtered, List themes) {
    filtered.clear();
    if (themes != null) {
      if (includeLocked) {
        filtered.addAll(themes);
      } else {
        for (Theme theme : (List<Theme>) themes) {
          if (!theme.locked) {
            filtered.add(theme);
          }
        }
      }
    }
  }

  public static void clearRestricted() {
    restricted = false;
  }

  public static boolean isRestricted() {
    return restricted;
  }
}
