/*
 * Wraps Android's Base64 decoder with default flags and returns the decoded bytes; malformed text
 * makes the decoder throw IllegalArgumentException.
 */
package com.weldator.ku3d.utils;

import android.util.Base64;

/**
 * Decodes the Base64 text of a .pex texture "data" attribute.
 */
public final class StringCodec
{
    public static byte[] decode(String text)
    {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
