/*
 * Uploads a power-of-two Bitmap as a GL ES 1.x 2D texture with linear filtering and edge clamping,
 * and returns the generated texture name. Any other size throws before GL state is touched.
 * nextPowerOfTwo lets callers choose padded sizes, and checkGlError logs, without throwing, every
 * error pending after the upload.
 */
package com.weldator.ku3d.render;

import android.graphics.Bitmap;
import android.opengl.GLUtils;
import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

public final class TextureUtils {

	private static void checkGlError(GL10 gl, String tag, String label) {
	    int error;
	    // glGetError reports one flag per call, so it loops until GL_NO_ERROR to drain them all.
	    while ((error = gl.glGetError()) != GL10.GL_NO_ERROR) {
	        Log.e(tag, label + " " + error);
	    }
	}

	public static int loadTexture(GL10 gl, Bitmap bitmap) {

	    // GL ES 1.x takes only power-of-two sizes; ParticleView pads the bitmap and retries.
	    if (nextPowerOfTwo(bitmap.getWidth()) != bitmap.getWidth() || nextPowerOfTwo(bitmap.getHeight()) != bitmap.getHeight()) {
	        throw new UnsupportedOperationException("texture size is not a power of two");
	    }

	    int[] textures = new int[1];

	    gl.glEnable(GL10.GL_TEXTURE_2D);
	    gl.glGenTextures(1, textures, 0);
	    Log.i("GLKit", "cgBitmapToTexture generate " + textures[0]);

	    gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);

	    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
	    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);

	    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
	    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

	    GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

	    checkGlError(gl, "GLKit", "texImage2d error");

	    // Only the enable state is undone; the new texture stays bound.
	    gl.glDisable(GL10.GL_TEXTURE_2D);

	    return textures[0];

	}
	
	// smallest power of two that is not less than x
	public static int nextPowerOfTwo(int x)
    {
        int y;
        // For x=100 the loop doubles through 1, 2, …, 64, 128 and stops at 128; x=64 gives 64, and
        // any x of 1 or less gives 1.
        for(y = 1; y < x; y <<= 1) ;
        return y;
    }
}
