/*
 * Keeps vertex data in Java arrays and mirrors it into direct float buffers. Callers fill the
 * arrays and call allocateVertices once to size and fill the vertex and colour buffers. After
 * changing an array they call updateVertices or updateColors to copy it across again. Every copy
 * rewinds the buffer to position 0, so the reader starts at the first float.
 */
package com.weldator.ku3d.utils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Vertex, colour, texture-coordinate and index arrays of a view, with the direct, native-order
 * buffers GL reads them from.
 */
public final class VertexBuffer
{
    public float[] vertices;
    public float[] colors;
    public float[] texCoords;
    public short[] indices;
    public FloatBuffer verticesBuffer;
    public FloatBuffer colorsBuffer;
    public FloatBuffer texCoordsBuffer;
    public ShortBuffer indicesBuffer;

    /**
     * Allocates the vertex and colour buffers for the current arrays and fills them.
     */
    public void allocateVertices()
    {
        verticesBuffer = allocate(vertices.length);
        colorsBuffer = allocate(colors.length);
        updateVertices();
        updateColors();
    }

    /**
     * Allocates the texture coordinates: two per vertex, like the 2D vertices.
     */
    public void allocateTexCoords()
    {
        // The length equals vertices.length, so a quad with 8 vertex floats gets 8 texture floats.
        // The buffer is allocated here but not filled.
        texCoords = new float[vertices.length];
        texCoordsBuffer = allocate(texCoords.length);
    }

    /**
     * The arrays must keep the lengths they had at allocation time; a longer array overflows the
     * buffer on put and throws BufferOverflowException.
     */
    public void updateVertices()
    {
        copy(verticesBuffer, vertices);
    }

    public void updateColors()
    {
        copy(colorsBuffer, colors);
    }

    private static FloatBuffer allocate(int floats)
    {
        // Four bytes per float, so 8 floats allocate 32 bytes. Native byte order is required
        // because the memory is read directly rather than through Java.
        return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    private static void copy(FloatBuffer buffer, float[] values)
    {
        ((Buffer) buffer).position(0);
        // The first rewind makes put write from index 0. The second rewind leaves the buffer
        // positioned for reading from its start.
        buffer.put(values);
        ((Buffer) buffer).position(0);
    }
}
