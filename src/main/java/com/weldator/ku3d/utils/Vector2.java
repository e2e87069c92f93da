/*
 * Mutable pair of float coordinates, both zero after construction.
 */
package com.weldator.ku3d.utils;

public final class Vector2
{
    public float x;
    public float y;

    public Vector2()
    {
    }
}
