/*
 * RGBA colour holder whose static parse builds a colour from the attributes of the tag an
 * XmlPullParser is currently positioned on.
 */
package com.weldator.ku3d.particle.model;

import org.xmlpull.v1.XmlPullParser;

/**
 * An RGBA colour with components in 0..1.
 */
public final class Color4
{
    public float red;
    public float green;
    public float blue;
    public float alpha;

    public Color4()
    {
    }

    /**
     * Reads the red, green, blue and alpha attributes of the current tag; a missing one stays 0.
     */
    public static Color4 parse(XmlPullParser parser)
    {
        // Unmatched attributes leave the default of 0, so a tag with no alpha attribute yields a
        // fully transparent colour.
        Color4 color = new Color4();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String name = parser.getAttributeName(i);
            // Every attribute value is parsed as a float before its name is checked. A non-numeric
            // value on any attribute, even an unrelated one, therefore throws
            // NumberFormatException.
            float value = Float.parseFloat(parser.getAttributeValue(i));
            if ("red".equals(name)) {
                color.red = value;
            } else if ("green".equals(name)) {
                color.green = value;
            } else if ("blue".equals(name)) {
                color.blue = value;
            } else if ("alpha".equals(name)) {
                color.alpha = value;
            }
        }
        return color;
    }
}
