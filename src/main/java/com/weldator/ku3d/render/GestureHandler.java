/*
 * Canvas3D consults each method first in the matching gesture callback; returning true consumes
 * that gesture.
 */
package com.weldator.ku3d.render;

public interface GestureHandler
{
    boolean handleDown();

    boolean handleSingleTapUp();

    boolean handleScroll();

    boolean handleFling();
}
