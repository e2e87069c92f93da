/*
 * A launcher icon that shows free memory as a percentage and cleans memory when launched. Drawing
 * centres the number and a percent sign on the icon from the current reading. While the rotation
 * animator runs, it instead uses the reading taken at launch, turned by the animator's value.
 * Launch records the used percentage, starts a two-second spin of four turns and cleans memory. It
 * then schedules the result dialog for two seconds later and asks for the icon to be redrawn.
 */
package com.weldator.iosapp.kulauncher.animation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;

import com.nineoldandroids.animation.ValueAnimator;
import com.weldator.iosapp.kulauncher.ActionItem;
import com.weldator.iosapp.kulauncher.CellInfo;
import com.weldator.iosapp.kulauncher.FontHelper;
import com.weldator.iosapp.kulauncher.Home;
import com.weldator.iosapp.kulauncher.IconSource;
import com.weldator.iosapp.kulauncher.MemoryUtil;
import com.umeng.analytics.MobclickAgent;

public class CleanMemoryItem extends ActionItem {

    public CleanMemoryItem() {
    	lastPercent = 0;
    	rotateAnimator = null;
    	numberPaint = null;
    	percentPaint = null;
    }

    /**
     * Used percentage read at launch, drawn during the spin so the shown number does not change
     * while it turns.
     */
    private int lastPercent;
    private ValueAnimator rotateAnimator;
    /**
     * Both paints are built on the first draw because their text sizes depend on the cell layout
     * info.
     */
    private Paint numberPaint;
    private Paint percentPaint;

    @Override
    public void drawIcon(CellInfo layoutInfo, IconSource iconSource,
                         Canvas canvas, int x, int y, Paint textPaint,
                         Paint customPressPaint, int scaleOffset,
                         boolean drawWhole) {
        // A null text paint falls back to the default paint for the icon, the title and the alpha
        // of the memory text.
        Paint drawPaint = textPaint;
        if (drawPaint == null) {
            drawPaint = defaultPaint;
        }
        drawPaint.setAntiAlias(true);
        canvas.setDrawFilter(drawFilter);
        // The icon is shifted by the layout's icon offsets and this item's offsetX, while the
        // title is drawn from the unshifted x and y.
        super.drawIcon(layoutInfo, iconSource, canvas, x + layoutInfo.iconOffsetX + offsetX,
                y + layoutInfo.iconOffsetY, drawPaint, customPressPaint, scaleOffset, drawWhole);
        if (drawWhole) {
            drawTitle(layoutInfo, iconSource, customPressPaint, canvas, x, y,
                    drawPaint);
        }
		
        // x now marks the icon's horizontal centre, used both as the rotation pivot and as the
        // anchor for the text.
        x = x + layoutInfo.iconWidth / 2;
        int memory;
        
        canvas.save();
        // With an animator present and isRunning() true, the text is rotated by the animator's current
        // value. It then shows lastPercent, the reading taken before cleaning.
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            int degree = (Integer) rotateAnimator.getAnimatedValue();
            canvas.rotate(degree, x, y + layoutInfo.iconHeight / 2);
            memory = lastPercent;
        } else {
            memory = (int) MemoryUtil.getUsedPercent(context);
        }
        
        if (numberPaint == null) {
        	// The size is whichever is smaller, 24 dip in pixels or 24 times the layout scale; the
        	// percent paint does the same with 12.
        	numberPaint = createPaint(Math.min(layoutInfo.dipToPixels(24.0F), 24.0F * layoutInfo.scale));
        	numberPaint.setColor(0xFF12B6EC);
        }
        if (drawPaint != null) {
            // The number takes the draw paint's alpha so it fades together with the icon.
            numberPaint.setAlpha(drawPaint.getAlpha());
        }
        
        if (percentPaint == null) {
       	 	percentPaint = createPaint(Math.min(layoutInfo.dipToPixels(12.0F), 12.0F * layoutInfo.scale));
            percentPaint.setColor(0xFF12B6EC);
           }
        if (drawPaint != null) {
            percentPaint.setAlpha(drawPaint.getAlpha());
        }
        // Shows the free share, so a used reading of 65 is drawn as 35.
        String memoryStr = Integer.toString(100 - memory);
       
        int memoryWidth = FontHelper.measureText(numberPaint, memoryStr);
        String percent = "%";
        int percentWidth = FontHelper.measureText(percentPaint, percent);
        // Centres number and sign as one string: with a number 40 wide and a sign 20 wide, the
        // number spans x-30 to x+10 and the sign starts at x+10, right where the number ends.
        canvas.drawText(memoryStr, x - ((memoryWidth + percentWidth) >> 1), y
                + (layoutInfo.iconHeight >> 1) + layoutInfo.iconOffsetY + 5, numberPaint);
        
        canvas.drawText((percent),x - ((percentWidth - memoryWidth) >> 1), y
                + (layoutInfo.iconHeight >> 1) + layoutInfo.iconOffsetY + 5, percentPaint);        
       
        // Undoes the rotation so nothing drawn later on this canvas is turned.
        canvas.restore();        
    }

    private static Paint createPaint(float size) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(size);
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT);
        return paint;
    }

    @Override
    public String toString() {
        return CleanMemoryItem.class.getName();
    }

    @Override
    public void launch(final Home home, int index, boolean fromDock) {
        bindHome(home);
        MobclickAgent.onEvent(context, "memory_clean");
        // The reading is stored before the running check, so a tap during a spin still replaces
        // lastPercent but starts nothing new.
        long lastMemory = MemoryUtil.getUsedPercent(home);
        lastPercent = (int) lastMemory;
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            return;
        }
        // Animates from 0 to 1440 degrees, four full turns, over 2000 ms.
        rotateAnimator = ValueAnimator.ofInt(new int[]{0, 1440});
        rotateAnimator.setDuration(2000);
        rotateAnimator.addUpdateListener(new RotationUpdateListener(this));
        rotateAnimator.start();
        MemoryUtil.cleanMemory(home);

        // The result runs after the same 2000 ms as the spin and carries the reading taken before
        // cleaning, so it can work out how much was freed.
        new Handler().postDelayed(new CleanResultRunnable(this, lastMemory), 2000);
        invalidateIcon();
    }
}
