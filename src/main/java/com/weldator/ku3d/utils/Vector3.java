/*
 * Mutable triple of float coordinates, zero by default or set through the three-argument
 * constructor.
 */
package com.weldator.ku3d.utils;

public final class Vector3
{
    public float x;
    public float y;
    public float z;

    public Vector3()
    {
    }

    public Vector3(float x, float y, float z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
