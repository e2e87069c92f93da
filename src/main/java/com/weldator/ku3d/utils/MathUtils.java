/*
 * Static random helpers backed by one java.util.Random, created when the class loads and shared by
 * every call.
 */
package com.weldator.ku3d.utils;

import java.util.Random;

public final class MathUtils
{
    private static final Random RANDOM = new Random();

    /**
     * A value in [0, 1).
     */
    public static float random()
    {
        return RANDOM.nextFloat();
    }
}
