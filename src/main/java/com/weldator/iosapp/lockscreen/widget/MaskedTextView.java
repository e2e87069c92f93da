/*
 * Text view that draws its string centred, with a bright band sweeping across otherwise faint
 * text. The band is a mirrored linear gradient about 1.3 times the text width, and each draw
 * shifts it a little further. While the view is running, each onDraw posts a message to an
 * InvalidateHandler, which invalidates the view and so brings about the next frame.
 */
package com.weldator.iosapp.lockscreen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public class MaskedTextView extends TextView {
    /**
     * The shift per frame is textWidth / (shimmerRatio / shimmerStep); e.g. 200 px of text moves
     * the gradient 200 / 83.3 = 2.4 px per draw.
     */
    private static float             shimmerRatio   = 1f;
    private static float             shimmerStep    = 0.012f;

    /**
     * Static, so each view built from XML overwrites the text size that every instance uses for
     * its shimmer paint.
     */
    static float                     defaultTextSize = 20f;

    private Context                  context;
    private Paint                    shimmerPaint;
    private LinearGradient           shimmerGradient;
    private float                    shimmerOffset  = 0;
    private boolean                  running        = false;
    private String                   text           = "";
    private int                      textResId;
    private int                      alpha          = 255;
    private Handler                  handler        = new InvalidateHandler(this);

    public MaskedTextView(Context context) {
        super(context);
        this.context = context;
    }

    public MaskedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        text = getText().toString();
        defaultTextSize = getTextSize();
        rebuildShader();
    }

    public void setTextID(int textID) {
        this.textResId = textID;
        shimmerOffset = 0;
        rebuildShader();
        postInvalidate();
    }

    private void rebuildShader() {
        // A resource id set through setTextID takes precedence over the text read from XML.
        if (this.textResId != 0)
            text = context.getResources().getString(this.textResId);
        shimmerPaint = new Paint();
        shimmerPaint.setColor(0x33ffffff);
        shimmerPaint.setAntiAlias(true);
        shimmerPaint.setTextSize(defaultTextSize);
        float textWidth = shimmerPaint.measureText(text);
        int[] colors = { 0x33ffffff, 0xffffffff, 0xffffffff, 0x33ffffff };
        float[] stops = { 0.35f, 0.45f, 0.55f, 0.65f };
        // The gradient is brightest between 45% and 55% of its span and fades to the faint color
        // outside 35% to 65%, and MIRROR reflects it past its end.
        shimmerGradient = new LinearGradient(0, 0, textWidth + textWidth * 0.3f, 0, colors, stops,
                Shader.TileMode.MIRROR);
        shimmerPaint.setShader(shimmerGradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textWidth = shimmerPaint.measureText(text);
        float offset = textWidth / (shimmerRatio / shimmerStep);
        float textLeft = (getWidth() - textWidth) / 2f;
        Paint.FontMetrics fm = shimmerPaint.getFontMetrics();
        float fontHeight = fm.bottom - fm.top;
        float heightDiff = getHeight() - fontHeight;
        // Centres the font box vertically; e.g. height 100, top -20 and bottom 5 give a 25 px box
        // and 75 px spare, so the baseline is 100 - 37.5 - 5 = 57.5.
        float baselineY = getHeight() - heightDiff / 2f - fm.bottom;

        shimmerOffset += offset;

        Matrix shaderTransformMatrix = new Matrix();
        shaderTransformMatrix.setTranslate(shimmerOffset, 0);

        if (shimmerPaint.getShader() != null)
            shimmerPaint.getShader().setLocalMatrix(shaderTransformMatrix);
        shimmerPaint.setAlpha(alpha);
        canvas.drawText(text, textLeft, baselineY, shimmerPaint);
        if (running)
            handler.sendEmptyMessage(0);
    }

    public void setStart(boolean start) {
        running = start;
        shimmerOffset = 0;
        // Stopping removes the shader, so the text is drawn in the flat faint color.
        if (!running || this.isInEditMode())
            shimmerPaint.setShader(null);
        else
            shimmerPaint.setShader(shimmerGradient);
        postInvalidate();
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
        postInvalidate();
    }
}
