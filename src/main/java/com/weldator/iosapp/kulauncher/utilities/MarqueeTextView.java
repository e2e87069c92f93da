/*
 * Scrolls its text sideways by moving the view's scroll position, driven by run reposting itself.
 * Each step moves two pixels. When the offset reaches the measured text width, a loop ends and the
 * offset restarts at minus the home marquee width. After circleTimes loops, the view hides, stops,
 * resets its state and clears Home.oneWord, which lets OneWordReceiver fetch again.
 */
package com.weldator.iosapp.kulauncher.utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.Application;
import com.weldator.iosapp.kulauncher.Home;

public class MarqueeTextView extends TextView implements Runnable{
	private int textWidth = 0;
	private boolean textMeasured = false;
	private int scrollOffset = 0;
	private int speed = 1;
	private int loopCount = 0;
	private int circleTimes = 1;
	private boolean runOnce = true;
	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.removeCallbacks(this);
		post(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Text width is measured on the first draw, and again after a finished run resets
		// textMeasured.
		if(!textMeasured){
			measureTextWidth();
			textMeasured = true;
		}
	}
	
	private void measureTextWidth(){
		String text = getText().toString();
		if(text == null)textWidth = 0;
		else{
			textWidth = (int)getPaint().measureText(text);
		}
	}
	
	public void setCircleTimes(int time){
    	circleTimes = time;
    }
    
    /**
     * speed is the postDelayed delay in milliseconds, so a larger value scrolls slower.
     */
    public void setSpeed(int newSpeed){
    	speed = newSpeed;
    }

	@Override
	public void run() {
		scrollOffset = scrollOffset + 2;
		scrollTo(scrollOffset, 0);
		if(scrollOffset >= textWidth){
    		loopCount++;
    		scrollOffset = -Application.getInstance().getHome().getMarqueeWidth();
    		if(loopCount >= circleTimes){
    			setVisibility(View.GONE);
    			removeCallbacks(this);
    			textMeasured = false;
    			loopCount = 0;
    			scrollOffset = -Application.getInstance().getHome().getMarqueeWidth();
    			Home.oneWord = null;
    			if(runOnce){
    			    runOnce = false;
    			}else{
    				Application.getInstance().getHome();
    			}
    			return ;
    		}
    	}
    	postDelayed(this, speed);
		
	}
	
	@Override
	public boolean isFocused(){return true;}
}
