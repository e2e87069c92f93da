/*
 * One-pixel overlay surface that drives the camera flash as a torch. show adds the view to the
 * window manager and queues two "on" messages; hide removes it and queues an "off" message.
 * TorchHandler carries these out, opening the camera, attaching its preview to this surface and
 * setting the flash mode, while turnOff reverses that setup and releases the camera. The camera,
 * surface holder and handler are shared with TorchHandler and TorchDelayedTask through package
 * fields.
 */
package com.weldator.iosapp.kulauncher.notification;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Handler;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

public  final class TorchSurfaceView extends SurfaceView{
	Context context;
	SurfaceHolder surfaceHolder;
	Camera camera;
	Handler handler = new TorchHandler(this);
	private WindowManager windowManager;
	private LayoutParams overlayParams;
	public boolean isOn;
	private boolean hasFlash;

	public TorchSurfaceView(Context con) {
		super(con);
		context = con;
        setVisibility(View.GONE);
        surfaceHolder = getHolder();
        // Creates the shared FlashSupport instance on first use, then copies its hasFlash value
        // into this view.
        if(FlashSupport.instance == null) {
            FlashSupport.instance = new FlashSupport();
        }
        hasFlash = FlashSupport.instance.hasFlash;
        windowManager = (WindowManager)con.getSystemService(Context.WINDOW_SERVICE);
        overlayParams = new LayoutParams();
        overlayParams.type = LayoutParams.TYPE_SYSTEM_ERROR;
        overlayParams.format = PixelFormat.TRANSLUCENT;
        overlayParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL
                | LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        overlayParams.gravity = Gravity.LEFT | Gravity.TOP;
        // A 1x1 translucent, non-focusable window is enough to host the preview surface without
        // covering the screen or taking input.
        overlayParams.width = 1;
        overlayParams.height = 1;
	}
	
    protected final void onAttachedToWindow()
    {
        if(getParent() != null)
        {
            super.onAttachedToWindow();
            return;
        } else
        {
            return;
        }
    }

	
	private void scheduleMessage(int what, long delayMillis)
    {
        // With zero delay, pending 200 and 201 messages are dropped first, so only the newest
        // command runs. With a delay, TorchDelayedTask does the same clearing when it fires.
        if(delayMillis == 0L)
        {
            handler.removeMessages(200);
            handler.removeMessages(201);
            handler.sendEmptyMessage(what);
            return;
        } else
        {
            postDelayed(new TorchDelayedTask(this, what), delayMillis);
            return;
        }
    }
	public void show(){
		if (getParent() == null)
                windowManager.addView(this, overlayParams);
		// The "on" command is sent at once and again after 100 ms; the delayed send clears any on
		// or off message still queued before queuing its own.
		scheduleMessage(200, 0L);
		scheduleMessage(200, 100L);
        isOn = true;

	}
	
	public void hide()
    {
        if(getParent() != null)
            windowManager.removeView(this);
        if(isOn)
        {
            // The "off" command goes through a 1 ms postDelayed instead of running inline, and it
            // is sent only if the torch is marked on.
            scheduleMessage(201, 1L);
            isOn = false;
        }
    }
	final void turnOff(){
		setVisibility(View.GONE);
		// Opens the camera if none is held, so an off command works even without a prior on. The
		// finally block releases the camera and clears isOn whether or not turning off succeeds.
		try {
			if (camera == null) {
				camera = Camera.open();
			}
			if (camera != null) {
				// turn off
				Parameters parameters = camera.getParameters();
				parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
				camera.setParameters(parameters);
				camera.stopPreview();
				camera.setPreviewDisplay(null);
			}

		} catch (Exception e) {
			return;
		}finally{
            if(camera != null)
            {
                camera.release();
                camera = null;
            }
            isOn = false;
		}
		
	}


}
