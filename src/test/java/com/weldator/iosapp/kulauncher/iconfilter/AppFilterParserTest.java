/*
 * Feeds AppFilterParser a small theme XML and checks what lands in IconFilterConfig: the image
 * names from the back, mask and front elements, and the scale factor. A null stream leaves a fresh
 * config at its defaults, with empty lists and scale 1.
 */
package com.weldator.iosapp.kulauncher.iconfilter;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppFilterParserTest
{
    @Test
    public void readsTheFrameImagesAndTheScaleOfATheme() throws Exception
    {
        String xml = "<resources><iconback img1=\"back_a\" img2=\"back_b\"/><iconmask img1=\"mask\"/>"
                + "<iconupon img1=\"front\"/><scale factor=\"0.8\"/><item component=\"x\" drawable=\"y\"/></resources>";
        IconFilterConfig config = new IconFilterConfig("com.example.theme");
        AppFilterParser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), config);
        assertEquals(2, config.backNames.size());
        assertEquals("mask", config.maskNames.get(0));
        assertEquals("front", config.frontNames.get(0));
        // A tolerance of 0 works because "0.8" parsed as a float equals the literal 0.8f exactly.
        assertEquals(0.8f, config.scale, 0f);

        IconFilterConfig missing = new IconFilterConfig("com.example.theme");
        AppFilterParser.parse(null, missing);
        assertEquals(0, missing.maskNames.size());
        assertEquals(1f, missing.scale, 0f);
    }
}
