/*
 * Integer constants for the two emitter kinds; types() returns them in index order, gravity first,
 * then radius.
 */
package com.weldator.ku3d.particle;

/**
 * Emitter types, indexed by the .pex emitterType value: 0 gravity, 1 radial.
 */
final class EmitterType
{
    static final int GRAVITY = 0;
    static final int RADIUS = 1;

    static int[] types()
    {
        return new int[] { GRAVITY, RADIUS };
    }
}
