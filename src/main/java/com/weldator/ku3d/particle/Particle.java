/*
 * Mutable state of one particle: position and start point, remaining life, direction, radial and
 * angular motion, size, rotation and colour, each with its per-second delta. The fields are
 * package-visible, so code in the package reads and writes them directly.
 */
package com.weldator.ku3d.particle;

import com.weldator.ku3d.particle.model.Color4;

/**
 * One particle of a ParticleView. Rates (delta*, degreesPerSecond) are per second.
 */
final class Particle
{
    float x;
    float y;
    float startX;
    float startY;
    float timeToLive;
    float dirX;
    float dirY;
    float radius;
    float deltaRadius;
    float angle;
    float degreesPerSecond;
    float radialAccel;
    float tangentialAccel;
    float size;
    float deltaSize;
    float rotation;
    float deltaRotation;
    /**
     * Starts as null until assigned.
     */
    Color4 color;
    /**
     * Allocated once and final, so its components are overwritten in place and the object itself
     * is never replaced.
     */
    final Color4 deltaColor = new Color4();

    Particle()
    {
    }
}
