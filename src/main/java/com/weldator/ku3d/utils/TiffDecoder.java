/*
 * Static native entry points for decoding TIFF bytes. Callers load the bytes, read the width,
 * height and pixels, then close. All the calls share the decoder's single open image, so they must
 * come in that order and must not interleave across threads.
 */
package com.weldator.ku3d.utils;

/**
 * Java side of the native TIFF decoder in the "tiffdecoder" library, which ParticleConfig loads.
 * The decoder keeps one image between nativeTiffMemory and nativeTiffClose.
 */
public final class TiffDecoder
{
    public static native int nativeTiffMemory(byte[] data);

    /**
     * ARGB pixels of the open image, row by row.
     */
    public static native int[] nativeTiffGetBytes();

    public static native int nativeTiffGetWidth();

    public static native int nativeTiffGetHeight();

    public static native void nativeTiffClose();
}
