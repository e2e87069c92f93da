/*
 * Draws an animated launcher icon that flips in 3D between a front face and a back face over a
 * 5200 ms cycle, and zooms the page out when the icon is launched. drawIcon works out the cycle
 * phase from wall-clock time, paints the background bitmap, then draws each face rotated through
 * applyFlip with a fade tied to the angle. After each draw it posts RedrawTask on the main-thread
 * handler, which calls invalidateIcon and so brings drawIcon back for the next frame. launch
 * records stopTime and removes the pending task, which ends that redraw loop.
 */
package com.weldator.iosapp.kulauncher.animation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

import com.weldator.iosapp.kulauncher.ActionItem;
import com.weldator.iosapp.kulauncher.Application;
import com.weldator.iosapp.kulauncher.CellInfo;
import com.weldator.iosapp.kulauncher.FolderPage;
import com.weldator.iosapp.kulauncher.Home;
import com.weldator.iosapp.kulauncher.IconSource;
import com.weldator.iosapp.kulauncher.SpringBoardPage;

public final class FlipIconDrawer extends ActionItem
{
    /**
     * Parallel tables: phase i lasts frameDurations[i] ms. Phases 0 and 2 hold the front and back
     * face still, and phases 1 and 3 are the 600 ms flips between them. The durations sum to 5200,
     * the modulus used in drawIcon.
     */
    private static final int[] frameIndexes = {0, 1, 2, 3};
    private static final int[] frameDurations = {2000, 600, 2000, 600};
    /**
     * Static, so every instance shares this paint and each constructor call resets its color and
     * alignment; drawIcon changes its size and alpha on each draw and then sets the alpha back to
     * the icon paint's alpha.
     */
    private static Paint textPaint = new Paint();
    private static boolean sInitialized = false;
    /**
     * Decoded lazily on the first draw and reused for every later frame.
     */
    private Bitmap bitmap = null;
    private Matrix matrix = new Matrix();
    private Camera camera = new Camera();
    /**
     * Bound to the main looper, so redraw tasks run on the UI thread whichever thread builds the
     * drawer.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable refreshTask = new RedrawTask(this);
    /**
     * Start of the flip cycle in ms; -1 until the first draw.
     */
    private long startTime = -1L;
    private long lastTime = -1L;
    private String label = "";
    /**
     * Stays -1 until launch; once it is set, drawIcon stops posting redraws.
     */
    private long stopTime = -1L;
    private long offset = 0L;
    final float scaleX;
    final float scaleY;

    public FlipIconDrawer()
    {
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        scaleX = 0.75F;
        scaleY = 0.75F;
    }

    @Override
    public final void drawIcon(CellInfo cellInfo, IconSource iconSource, Canvas canvas, int cellX, int cellY, Paint paint, Paint titlePaint, int mode, boolean drawWhole)
    {
        Paint drawPaint;
        // A null paint falls back to the shared defaultPaint; either way its alpha is changed
        // below and restored at the end.
        if(paint == null)
            drawPaint = defaultPaint;
        else
            drawPaint = paint;
        Home home = ((Application)context.getApplicationContext()).getHome();
        long now = System.currentTimeMillis();
        // Restart the cycle on the first draw and on every draw while Home is in edit mode, which
        // keeps elapsed at 0 and the icon on its still front face. The checks guard against a null
        // Home and a null editController.
        if(startTime < 0L || home != null && (home.editController != null ? home.editController.isEditing() : false))
            startTime = now;
        // Position inside one 5200 ms cycle; for example, 7500 ms after the start gives 2300.
        long elapsed = (now - startTime) % 5200L;
        long frameStart = 0L;
        int[] frame = new int[3];
        int index = 0;
        int phase;
        int phaseDuration;
        long phaseElapsed;
        // find the phase of the flip cycle the elapsed time falls into
        while(true)
        {
            // Only reached if the durations sum to less than 5200; it then falls back to phase 0
            // with zero duration.
            if(index >= frameDurations.length)
            {
                phaseElapsed = 0L;
                phaseDuration = 0;
                phase = 0;
                break;
            }
            // A boundary time belongs to the earlier phase because of >=. Tracing elapsed 2300:
            // 2000 >= 2300 fails and frameStart becomes 2000; 2600 >= 2300 holds, so the result is
            // phase 1 with 300 of 600 ms elapsed.
            if(frameDurations[index] + frameStart >= elapsed)
            {
                phase = frameIndexes[index];
                phaseDuration = frameDurations[index];
                phaseElapsed = elapsed - frameStart;
                break;
            }
            frameStart += frameDurations[index];
            index++;
        }
        frame[0] = phase;
        frame[1] = (int)phaseElapsed;
        frame[2] = phaseDuration;
        int state = frame[0];
        int progress = frame[1];
        int duration = frame[2];
        System.currentTimeMillis();
        int alpha = drawPaint.getAlpha();
        int scaledAlpha = (int)(alpha * 1.0F);
        drawPaint.setAlpha(scaledAlpha);
        // The title is drawn only when the whole cell is requested: title is set to a fixed
        // string, and titlePaint takes the icon alpha for the draw and gets its old alpha back
        // afterwards.
        if(drawWhole)
        {
            title = "\u5929\u6c14";
            titlePaint.setAlpha(scaledAlpha);
            drawTitle(cellInfo, iconSource, titlePaint, canvas, cellX, cellY, drawPaint);
            titlePaint.setAlpha(alpha);
        }
        // Decoded once from a fixed resource and passed through the icon factory, so later frames
        // reuse the normalized bitmap.
        if(bitmap == null)
        {
            bitmap = BitmapFactory.decodeResource(context.getResources(), 2130837550);
            bitmap = iconSource.iconFactory.normalizeIcon(bitmap);
        }
        // The background is stretched to fill the cell rectangle whose top-left corner is (cellX, cellY).
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(cellX, cellY, cellInfo.width + cellX, cellInfo.height + cellY), drawPaint);
        int centerX = cellX + cellInfo.width / 2;
        int centerY = cellY + cellInfo.height / 2;
        int cellHeight = cellInfo.height;
        int cellWidth = cellInfo.width;
        Math.min((0.75F * (float)cellInfo.height) / (float)cellHeight, (0.75F * (float)cellInfo.width) / (float)cellWidth);
        // front face: visible in every phase except 2
        if(state != 2)
        {
            // Ease-out angle: (cos(pi/2 * t) - 1) * 90 runs from 0 at t=0 to -90 at t=1. At t=0.5,
            // as with 300 of 600 ms, it is about -26.4 degrees.
            double angle = state == 0 ? 0D : (Math.cos(1.5707963267948966D * progress / duration) - 1.0D) * 90D;
            // In phase 0 (the hold) the front is neither rotated nor faded.
            if(state != 0)
            {
                canvas.save();
                // In phase 3 the +90 shift brings the front back in, from 90 to 0 degrees; in
                // phase 1 it turns away, from 0 to -90.
                if(state == 3)
                    angle += 90D;
                applyFlip(canvas, (float)angle, centerX, centerY, cellInfo.width / 2);
                // Opacity falls linearly with the angle: full at 0 degrees, zero at ±90, and about
                // 0.71 at -26.4.
                drawPaint.setAlpha((int)((1.0D - Math.abs(angle) / 90D) * scaledAlpha));
            }
            drawPaint.setAntiAlias(true);
            canvas.setDrawFilter(drawFilter);
            textPaint.setTextSize(cellInfo.width / 2);
            textPaint.setAlpha((int)((1.0D - Math.abs(angle) / 90D) * scaledAlpha));
            // x is the cell center. The glyph is centered vertically on a point an eighth of the
            // cell height above the cell center, because subtracting half of (descent + ascent)
            // moves the baseline down by about half the glyph height, ascent being negative.
            canvas.drawText("?", cellInfo.width / 2 + cellX, (float)(cellInfo.height / 2 + cellY) - ((float)cellInfo.height * 0.25F) / 2.0F - (float)((textPaint.getFontMetricsInt().descent + textPaint.getFontMetricsInt().ascent) / 2), textPaint);
            textPaint.setAlpha(alpha);
            // save and restore are paired under the same condition, so the rotation does not leak
            // into later drawing on this canvas.
            if(state != 0)
            {
                canvas.restore();
                drawPaint.setAlpha(alpha);
            }
        }
        // back face: visible in every phase except 0
        if(state != 0)
        {
            // Same easing as the front face. Phase 1 shifts it by +90 so the back turns in from 90
            // to 0, phase 3 leaves it turning out from 0 to -90, and phase 2 draws it flat at full
            // alpha.
            double angle = (Math.cos(1.5707963267948966D * progress / duration) - 1.0D) * 90D;
            if(state != 2)
            {
                canvas.save();
                if(state == 1)
                    angle += 90D;
                applyFlip(canvas, (float)angle, centerX, centerY, cellInfo.width / 2);
                // During a flip the back face uses a smaller text size, width / 2.5 against the
                // front's width / 2.
                textPaint.setTextSize(cellInfo.width / 2.5F);
                textPaint.setAlpha((int)((1.0D - Math.abs(angle) / 90D) * scaledAlpha));
            } else
            {
                textPaint.setAlpha(scaledAlpha);
            }
            canvas.setDrawFilter(drawFilter);
            canvas.drawText("?", cellInfo.width / 2 + cellX, (float)(cellInfo.height / 2 + cellY) - ((float)cellInfo.height * 0.25F) / 2.0F - (float)((textPaint.getFontMetricsInt().descent + textPaint.getFontMetricsInt().ascent) / 2), textPaint);
            if(state != 2)
                canvas.restore();
            textPaint.setAlpha(alpha);
        }
        // Removing first leaves at most one pending redraw per drawer, however often drawIcon
        // runs.
        handler.removeCallbacks(refreshTask);
        if(stopTime < 0L)
            if(state != 0 && state != 2)
            {
                // During a flip, redraw about every 30 ms.
                handler.postDelayed(refreshTask, 30L);
            } else
            {
                // During a hold, wait until the phase ends; for example, 500 ms into phase 0 waits
                // 1500 ms.
                handler.postDelayed(refreshTask, duration - progress);
            }
        // Restore the caller's alpha, since drawPaint may be the shared defaultPaint.
        drawPaint.setAlpha(alpha);
    }

    @Override
    public final void launch(Home home, int iconIndex, boolean fromDock)
    {
        // The shortcut's intent opens first; the page zooms out as it does.
        super.launch(home, iconIndex, fromDock);
        View view = null;
        Point point = null;
        // Only screen states 0 (pages and dock) and 3 (open folder) animate; any other state just
        // ends the redraw loop and returns.
        switch(home.screenState)
        {
        case 0:
            {
                SpringBoardPage springBoardPage = home.getCurrentPageView();
                if(fromDock)
                {
                    // Dock icons are offset by the dock bar's current vertical translation, so the
                    // point matches where the icon is shown.
                    point = home.dockBar.getIconPosition(iconIndex);
                    point.y = (int)(point.y + com.nineoldandroids.view.ViewHelper.getTranslationY(home.dockBar));
                } else
                {
                    point = springBoardPage.getIconLocation(iconIndex);
                }
                springBoardPage.invalidate();
                view = home.pageScrollView;
                break;
            }
        case 3:
            {
                FolderPage folderPage = home.getCurrentFolderPage();
                // With no open folder page, view stays null, so no animation runs and only the
                // redraw loop is stopped.
                if(folderPage != null)
                {
                    view = home.folderView;
                    point = folderPage.getIconLocation(iconIndex);
                    // Folder page coordinates are relative to the folder, which sits horizontally
                    // centered inside folderView.
                    point.x += (home.folderView.getWidth() - home.layoutConfig.folderWidth) / 2;
                    point.y += (int)com.nineoldandroids.view.ViewHelper.getTranslationY(home.folderContainer);
                    folderPage.invalidate();
                }
                break;
            }
        default:
            stopTime = System.currentTimeMillis();
            handler.removeCallbacks(refreshTask);
            return;
        }
        if(view != null)
        {
            // pivot so the icon's bounds scale out towards the screen's bounds
            float iconLeft = point.x;
            float iconRight = point.x + home.layoutConfig.iconWidth;
            float screenLeft = home.layoutConfig.screenWidth / 2 - home.layoutConfig.screenWidth / 2;
            float screenRight = home.layoutConfig.screenWidth / 2 + home.layoutConfig.screenWidth / 2;
            // Pivot P chosen so that scaling about it maps [iconLeft, iconRight] onto [screenLeft,
            // screenRight]: P = (b*c - a*d) / (b + c - a - d), then divided by the width to give
            // the RELATIVE_TO_SELF fraction. With screen width 1080 and a 180-wide icon at x=100,
            // P = -108000 / -900 = 120, pivotX is about 0.111, and the scale is 6.
            float pivotX = (iconRight * screenLeft - iconLeft * screenRight) / (iconRight + screenLeft - iconLeft - screenRight) / home.layoutConfig.screenWidth;
            float iconTop = point.y;
            float iconBottom = point.y + home.layoutConfig.iconHeight;
            float screenTop = home.layoutConfig.screenHeight / 2 - home.layoutConfig.screenHeight / 2;
            float screenBottom = home.layoutConfig.screenHeight / 2 + home.layoutConfig.screenHeight / 2;
            float pivotY = (iconBottom * screenTop - iconTop * screenBottom) / (iconBottom + screenTop - iconTop - screenBottom) / home.layoutConfig.screenHeight;
            new Rect(point.x, point.y, point.x + home.layoutConfig.iconWidth, point.y + home.layoutConfig.iconHeight);
            // Scale that makes the icon cover the screen, limited by the tighter axis. The int
            // division truncates first; for example, 1080/180 = 6 and 1920/180 = 10 give 6.
            float scaleToX = Math.min((float)(home.layoutConfig.screenWidth / home.layoutConfig.iconWidth), (float)(home.layoutConfig.screenHeight / home.layoutConfig.iconHeight));
            float scaleToY;
            // Style 2 keeps the size and only fades.
            if(Home.animationStyle == 2)
            {
                scaleToX = 1.0F;
                scaleToY = 1.0F;
            } else
            {
                scaleToY = scaleToX;
            }
            Animation scaleAnimation = new ScaleAnimation(1.0F, scaleToX, 1.0F, scaleToY, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
            Animation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
            // false lets each child keep the interpolator set on it below.
            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
            // The zoom takes 400 ms while the fade takes 200 ms, so the view is fully transparent
            // halfway through the zoom.
            scaleAnimation.setDuration(400L);
            switch(Home.animationStyle)
            {
            case 2:
            case 3:
            case 4:
                alphaAnimation.setDuration(200L);
                break;
            default:
                alphaAnimation.setDuration(200L);
                break;
            }
            scaleAnimation.setInterpolator(new DecelerateInterpolator());
            alphaAnimation.setInterpolator(new AccelerateInterpolator());
            // The view stays scaled and transparent after the animation ends, until Home
            // resumes.
            animationSet.setFillAfter(true);
            view.startAnimation(animationSet);
        }
        // Set on each path that reaches here, so later drawIcon calls stop scheduling redraws.
        stopTime = System.currentTimeMillis();
        handler.removeCallbacks(refreshTask);
    }

    // rotates the canvas around the vertical axis through (x, y)
    private void applyFlip(Canvas canvas, float flipAngle, int x, int y, float axisDepth)
    {
        // The camera and matrix fields are reused on every call, so the matrix is reset and the
        // camera work is bracketed in save/restore to keep earlier rotations from adding up.
        Camera flipCamera = camera;
        Matrix flipMatrix = matrix;
        flipMatrix.reset();
        flipCamera.save();
        // The z translations on both sides of rotateY shift the rotation axis in depth by axisDepth.
        // Callers pass half the cell width.
        flipCamera.translate(0.0F, 0.0F, axisDepth);
        flipCamera.rotateY(flipAngle);
        flipCamera.translate(0.0F, 0.0F, -axisDepth);
        flipCamera.getMatrix(flipMatrix);
        flipCamera.restore();
        // The camera rotates about the origin; moving (x, y) to the origin before the rotation and
        // back after it makes that point the pivot.
        flipMatrix.preTranslate(-x, -y);
        flipMatrix.postTranslate(x, y);
        canvas.concat(flipMatrix);
    }

    @Override
    public final boolean equals(Object obj)
    {
        // Identity only: two drawers are equal just when they are the same object.
        return obj == this;
    }
}
