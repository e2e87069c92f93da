/*
 * Draws up to maxParticles textured quads with OpenGL ES 1.x from one shared VertexBuffer. The
 * constructor sizes the vertex, colour, texture-coordinate and index arrays from the config and
 * fills the index buffer once. start, stop and reset switch the active flag and clear the
 * counters. drawContent reloads the texture whenever the GL context changes, draws drawCount quads
 * with the config's blend factors, and then restores the matrix and the usual alpha blending.
 */
package com.weldator.ku3d.particle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.weldator.ku3d.animation.Animation3D;
import com.weldator.ku3d.animation.Playable;
import com.weldator.ku3d.render.TextureUtils;
import com.weldator.ku3d.utils.VertexBuffer;
import com.weldator.ku3d.view.View3D;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

public final class ParticleView extends View3D implements Playable {
    
    ParticleConfig config = null;

    /**
     * Zero means no texture is loaded for the context in lastGl.
     */
    private int textureId = 0;
    /**
     * Fractions of the texture width and height that hold the image; they drop below 1 only after
     * loadTexture pads the bitmap.
     */
    private float textureScaleX = 1.0f;
    private float textureScaleY = 1.0f;
    private Bitmap texture = null;

    public Animation3D animation = null;
    FinishListener finishListener;

    Particle[] particles;
    public boolean active;
    float emitCounter;
    float elapsed;

    /**
     * Number of quads the next draw sends to GL; it must not exceed maxParticles, since only that
     * many quads have indices.
     */
    int drawCount;

    ParticleView(Bitmap texture, ParticleConfig particleConfig) {
        this.texture = texture;
        this.config = particleConfig;
        this.particles = new Particle[particleConfig.maxParticles];
        this.vertexBuffer = new VertexBuffer();
        // Each quad has 4 vertices of 2 position floats and 4 colour floats, e.g. maxParticles 100
        // gives 800 and 1600 floats.
        this.vertexBuffer.vertices = new float[particleConfig.maxParticles * 4 * 2];
        this.vertexBuffer.colors = new float[particleConfig.maxParticles * 4 * 4];
        this.vertexBuffer.allocateVertices();
        this.vertexBuffer.allocateTexCoords();

        // An existing index array is kept and then written for all maxParticles quads, so it must
        // hold at least 6 * maxParticles entries.
        if (this.vertexBuffer.indices == null) {
            this.vertexBuffer.indices = new short[particleConfig.maxParticles * 6];
        }

        // Quad i uses vertices 4i..4i+3 as triangles (0,1,2) and (3,2,1); for i = 2 that is 8,9,10
        // and 11,10,9. The values are shorts, so 4 * maxParticles - 1 must stay at or below 32767,
        // which means maxParticles must be at most 8192.
        for (short i = 0; i < particleConfig.maxParticles; i++) {
            this.vertexBuffer.indices[i * 6 + 0] = (short) (i * 4 + 0);
            this.vertexBuffer.indices[i * 6 + 1] = (short) (i * 4 + 1);
            this.vertexBuffer.indices[i * 6 + 2] = (short) (i * 4 + 2);
            this.vertexBuffer.indices[i * 6 + 3] = (short) (i * 4 + 3);
            this.vertexBuffer.indices[i * 6 + 4] = (short) (i * 4 + 2);
            this.vertexBuffer.indices[i * 6 + 5] = (short) (i * 4 + 1);
        }
        // copy the indices into a direct, native-order buffer
        if (this.vertexBuffer.indices != null) {
            // A new direct buffer, 2 bytes per short, is made only when none exists or the old one
            // is too small.
            if (this.vertexBuffer.indicesBuffer == null || this.vertexBuffer.indicesBuffer.capacity() < this.vertexBuffer.indices.length) {
                ByteBuffer buffer = ByteBuffer.allocateDirect(this.vertexBuffer.indices.length * 2);
                buffer.order(ByteOrder.nativeOrder());
                this.vertexBuffer.indicesBuffer = buffer.asShortBuffer();
            }
            ((Buffer) this.vertexBuffer.indicesBuffer).position(0);
            // put advances the position, so it is reset to 0 again afterwards to let GL read from
            // the first index.
            this.vertexBuffer.indicesBuffer.put(this.vertexBuffer.indices);
            ((Buffer) this.vertexBuffer.indicesBuffer).position(0);
        }
        // Built with scales of 1 here; loadTexture rebuilds them if it pads the bitmap.
        this.updateTexCoords();
        this.particleCount = 0;
        this.emitCounter = 0;
    }

    @Override
    public final void start() {
        // Unlike stop and reset, start leaves elapsed untouched.
        this.active = true;
        this.particleCount = 0;
        this.emitCounter = 0;
    }

    @Override
    public final void stop() {
        this.active = false;
        this.particleCount = 0;
        this.emitCounter = 0;
        this.elapsed = 0;
    }

    @Override
    public final void reset() {
        this.active = false;
        this.particleCount = 0;
        this.emitCounter = 0;
        this.elapsed = 0;
    }

    /**
     * The context used by the last draw; comparing against it detects a new context, whose texture
     * names from the old one are no longer valid.
     */
    private GL10 lastGl;

    @Override
    public final void onInit(GL10 gl) {
        super.onInit(gl);
        // The texture is deleted only in the same context that created it; a zeroed id makes
        // drawContent load it again.
        if (textureId != 0 && lastGl == gl) {
            gl.glDeleteTextures(1, new int[] { textureId }, 0);
            textureId = 0;
        }
    }

    /**
     * Returns false when there is no bitmap. If TextureUtils rejects the size, the bitmap is copied
     * to the top-left of a padded one and texture coordinates shrink to cover only the copy. For
     * example, 100x60 padded to 128x64 gives scales of 0.78125 and 0.9375. The padded bitmap
     * replaces the original, so later reloads skip this path.
     */
    private boolean loadTexture(GL10 gl) {
        if (texture != null) {
            try {
                textureId = TextureUtils.loadTexture(gl, texture);
            } catch (UnsupportedOperationException e) {
                Bitmap unpadded = texture;
                texture = Bitmap.createBitmap(TextureUtils.nextPowerOfTwo(unpadded.getWidth()), TextureUtils.nextPowerOfTwo(unpadded.getHeight()), Bitmap.Config.ARGB_8888);
                new Canvas(texture).drawBitmap(unpadded, 0, 0, new Paint());
                textureScaleX = (float) unpadded.getWidth() / texture.getWidth();
                textureScaleY = (float) unpadded.getHeight() / texture.getHeight();
                textureId = TextureUtils.loadTexture(gl, texture);
            }
            updateTexCoords();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void drawContent(GL10 gl) {
        super.drawContent(gl);
        boolean newGl = false;
        // A different context invalidates the old id, so it is dropped without calling
        // glDeleteTextures.
        if (lastGl != gl) {
            newGl = true;
            textureId = 0;
            lastGl = gl;
        }
        // The bitmap is uploaded when there is no id or the context is new; without a bitmap the
        // method returns before drawing.
        if (!(textureId != 0 && !newGl) && !loadTexture(gl)) {
            return;
        }
        // An inactive view with no live particles draws nothing but keeps its texture.
        if (!active && particleCount == 0) {
            return;
        }
        // Turning 180 degrees about Y and then about Z gives diag(1,-1,-1), which flips y and z;
        // both matrices are diagonal, so repeating the same pair at the end restores the original
        // matrix.
        gl.glRotatef(180, 0, 1, 0);
        gl.glRotatef(180, 0, 0, 1);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, this.vertexBuffer.verticesBuffer);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.vertexBuffer.texCoordsBuffer);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, this.vertexBuffer.colorsBuffer);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        // Blend factors from the XML go to GL unchecked as raw integers.
        gl.glBlendFunc(config.blendFuncSource, config.blendFuncDestination);
        // Six indices per quad, so drawCount 10 draws 60 indices, which is 20 triangles.
        gl.glDrawElements(GL10.GL_TRIANGLES, drawCount * 6, GL10.GL_UNSIGNED_SHORT, this.vertexBuffer.indicesBuffer);
        // Later drawing in the same context gets standard alpha blending whatever the config
        // chose.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
        requestRender();
        gl.glRotatef(180, 0, 1, 0);
        gl.glRotatef(180, 0, 0, 1);
    }

    private void updateTexCoords() {
        // Allocated only once; an array made by allocateTexCoords in the constructor is reused.
        if (this.vertexBuffer.texCoords == null) {
            this.vertexBuffer.texCoords = new float[config.maxParticles * 4 * 2];
        }
        for (int i = 0; i < config.maxParticles; i++) {
            // Corners follow the vertex order used by the indices: (0,0), (sx,0), (0,sy), (sx,sy),
            // where sx and sy are the current scales.
            this.vertexBuffer.texCoords[i * 4 * 2 + 0] = 0.0f;
            this.vertexBuffer.texCoords[i * 4 * 2 + 1] = 0.0f;
            this.vertexBuffer.texCoords[i * 4 * 2 + 2] = textureScaleX;
            this.vertexBuffer.texCoords[i * 4 * 2 + 3] = 0.0f;
            this.vertexBuffer.texCoords[i * 4 * 2 + 4] = 0.0f;
            this.vertexBuffer.texCoords[i * 4 * 2 + 5] = textureScaleY;
            this.vertexBuffer.texCoords[i * 4 * 2 + 6] = textureScaleX;
            this.vertexBuffer.texCoords[i * 4 * 2 + 7] = textureScaleY;
        }
        // copy the texture coordinates into a direct, native-order buffer
        if (this.vertexBuffer.texCoordsBuffer == null || this.vertexBuffer.texCoordsBuffer.capacity() < this.vertexBuffer.texCoords.length) {
            ByteBuffer buffer = ByteBuffer.allocateDirect(this.vertexBuffer.texCoords.length * 4);
            buffer.order(ByteOrder.nativeOrder());
            this.vertexBuffer.texCoordsBuffer = buffer.asFloatBuffer();
        }
        ((Buffer) this.vertexBuffer.texCoordsBuffer).position(0);
        // As with the indices, the position goes back to 0 after put so GL reads from the first
        // coordinate.
        this.vertexBuffer.texCoordsBuffer.put(this.vertexBuffer.texCoords);
        ((Buffer) this.vertexBuffer.texCoordsBuffer).position(0);
    }

    int particleCount;
}
