/*
 * An app icon that can draw live clock hands over itself. After the parent draws the icon, hands
 * are drawn from the icon centre using the current time. The hour and minute hands share one
 * colour at 2 dip, and the second hand uses another at 1 dip. All three take the text paint's
 * alpha, or full opacity without one, and nothing extra is drawn unless showHands is set.
 */
package com.weldator.iosapp.kulauncher.animation;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.weldator.iosapp.kulauncher.AppItem;
import com.weldator.iosapp.kulauncher.CellInfo;
import com.weldator.iosapp.kulauncher.IconSource;

import java.util.Calendar;

public final class ClockItem extends AppItem {
	public int secondColor;
	public int hourMinuteColor;
	public boolean showHands = false;

	@Override
	public void drawIcon(CellInfo layoutInfo, IconSource iconSource,
			Canvas canvas, int x, int y, Paint textPaint,
			Paint customPressPaint, int scaleOffset, boolean drawWhole) {
		super.drawIcon(layoutInfo, iconSource, canvas, x, y, textPaint,
				customPressPaint, scaleOffset, drawWhole);
		int alpha;
		if (textPaint != null) {
			alpha = textPaint.getAlpha();
		} else {
			alpha = 0xFF;
		}
		drawClockHands(layoutInfo, canvas, x, y, alpha);
	}

	public void drawClockHands(CellInfo layoutInfo, Canvas canvas, int x,
			int y, int alpha) {

		if (!showHands) {
			return;
		}

		int cx = x + layoutInfo.iconWidth / 2;
		int cy = y + layoutInfo.iconHeight / 2;
		double hourAngle;
		double minuteAngle;
		double secondAngle;

		Paint paint = new Paint();
		Calendar calendar = Calendar.getInstance();
		int minute = calendar.get(Calendar.MINUTE);
		// HOUR runs 0 to 11, so noon and midnight both place the hour hand at the top.
		int hour = calendar.get(Calendar.HOUR);
		int second = calendar.get(Calendar.SECOND);
		int millis = calendar.get(Calendar.MILLISECOND);
		// Lengths are integer-divided before the float conversion: a 96-pixel icon gives 24, 16
		// and 19.
		float minuteLength = layoutInfo.iconWidth / 4;
		float hourLength = layoutInfo.iconWidth / 6;
		float secondLength = layoutInfo.iconWidth / 5;
		// Subtracting 90 makes zero point up, since canvas angles start at three o'clock and grow
		// clockwise; the seconds nudge the minute hand. At 10:15:30 this gives (360+90-90+3)%360 =
		// 3 degrees.
		minuteAngle = Math
				.toRadians((360 + minute * 6 - 90 + (second * 6) / 60) % 360);
		// Thirty degrees per hour plus half a degree per minute, in integer steps; at 10:15 this
		// is (7+300+270)%360 = 217 degrees.
		hourAngle = Math.toRadians((minute * 30 / 60 + hour * 30 + 360 - 90)
				% 360);
		// Milliseconds move the second hand smoothly: at 30.5 seconds this is (360+180-90+3)%360 =
		// 93 degrees.
		secondAngle = Math.toRadians((360 + second * 6 - 90 + (millis * 6) / 1000)
				% 360);
		paint.setAlpha(alpha);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(layoutInfo.dipToPixels(2));
		paint.setColor(withAlpha(hourMinuteColor, alpha));

		canvas.drawLine(cx, cy,
				(int) (cx + minuteLength * Math.cos(minuteAngle)),
				(int) (cy + minuteLength * Math.sin(minuteAngle)), paint);
		canvas.drawLine(cx, cy, (int) (cx + hourLength * Math.cos(hourAngle)),
				(int) (cy + hourLength * Math.sin(hourAngle)), paint);
		paint.setStrokeWidth(layoutInfo.dipToPixels(1));
		paint.setColor(withAlpha(secondColor, alpha));
		// The second hand ends at float coordinates, while the other two hands are cut to whole
		// pixels.
		canvas.drawLine(cx, cy,
				(float) (cx + secondLength * Math.cos(secondAngle)),
				(float) (cy + secondLength * Math.sin(secondAngle)), paint);
	}

	@Override
	public String toString() {
		return "ClockItem";
	}
}
