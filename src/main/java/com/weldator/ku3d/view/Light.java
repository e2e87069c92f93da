/*
 * Plain holder of light and material parameters as GL-shaped float arrays: four components each,
 * three for the spot direction, plus a type code and an on/off flag.
 */
package com.weldator.ku3d.view;

/**
 * GL_LIGHT0 settings of a view. type 1 is a spot light.
 */
public final class Light
{
    public float[] ambient = new float[4];
    public float[] diffuse = new float[4];
    public float[] specular = new float[4];
    public float[] position = new float[4];
    public float[] spotDirection = new float[3];
    public float[] materialAmbient = new float[4];
    public float[] materialDiffuse = new float[4];
    public int type;
    public boolean enabled;
}
