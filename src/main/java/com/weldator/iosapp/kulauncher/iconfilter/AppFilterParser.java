/*
 * Walks an appfilter XML document with a pull parser and fills an IconFilterConfig. Image names
 * from iconback, iconmask and iconupon elements go to the back, mask and front lists, and a scale
 * element's factor sets the scale. Parsing stops at the first error and keeps whatever was read
 * before it, and the stream is always closed at the end.
 */
package com.weldator.iosapp.kulauncher.iconfilter;

import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a theme's appfilter XML: iconback, iconmask and iconupon elements list their images
 * as attributes img1, img2, ...; scale has a factor attribute. A missing file leaves the
 * config empty.
 */
public final class AppFilterParser {
    /**
     * The caller must not use input after this call, since it is closed here. Values are appended,
     * so parsing twice into one config duplicates the names.
     */
    public static void parse(InputStream input, IconFilterConfig config) {
        if (input == null) {
            return;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser detect the encoding from the document itself.
            parser.setInput(input, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("scale".equals(tag)) {
                    String factor = parser.getAttributeValue(null, "factor");
                    if (factor != null) {
                        // A later scale element overwrites an earlier one. A non-numeric factor
                        // throws, which ends parsing.
                        config.scale = Float.parseFloat(factor);
                    }
                } else if ("iconback".equals(tag) || "iconmask".equals(tag) || "iconupon".equals(tag)) {
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        // Any attribute whose name starts with img counts, in document order; for
                        // example, img1 and img2 add two names to the same list, and other
                        // attributes are skipped.
                        if (parser.getAttributeName(i).startsWith("img")) {
                            String name = parser.getAttributeValue(i);
                            if ("iconback".equals(tag)) {
                                config.backNames.add(name);
                            } else if ("iconmask".equals(tag)) {
                                config.maskNames.add(name);
                            } else {
                                config.frontNames.add(name);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Malformed XML or a bad factor is only logged, so the config keeps what was parsed up
            // to that point.
            Log.w("AppFilterParser", "bad appfilter: " + e);
        } finally {
            try {
                input.close();
            } catch (IOException ignored) {
            }
        }
    }
}
