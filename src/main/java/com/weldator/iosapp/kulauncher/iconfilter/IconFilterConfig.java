/*
 * A data holder filled by AppFilterParser. The three name lists start empty and scale starts at 1,
 * so a config that nothing was parsed into has no images and a scale of 1.
 */
package com.weldator.iosapp.kulauncher.iconfilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The icon rules of a theme's appfilter file: the back, mask and front ("upon") images that
 * frame every icon, and the scale of the icon inside the frame.
 */
public final class IconFilterConfig {
    public final String themePackage;
    public final List backNames = new ArrayList();
    public final List maskNames = new ArrayList();
    public final List frontNames = new ArrayList();
    public float scale = 1f;

    public IconFilterConfig(String themePackage) {
        this.themePackage = themePackage;
    }
}
