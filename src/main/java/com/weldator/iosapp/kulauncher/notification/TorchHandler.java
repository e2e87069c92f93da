/*
 * Carries out torch commands on the handler's thread. Message 200 turns the flash on, and message
 * 201 turns it off through TorchSurfaceView.turnOff.
 */
package com.weldator.iosapp.kulauncher.notification;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.weldator.iosapp.kulauncher.R;

final class TorchHandler extends Handler {

    /** The enclosing TorchSurfaceView object . */
    final TorchSurfaceView owner;

    /**
     * Instantiates a new torch handler.
     *
     * @param parent the parent
     */
    TorchHandler(TorchSurfaceView parent) {
        super();
        owner = parent;
    }

    /* (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    public final void handleMessage(Message msg) {
        if (msg.what == 200) {
        	// Turning on makes the one-pixel surface visible, opens the camera if none is held,
        	// attaches the preview to that surface, starts the preview and then sets torch flash
        	// mode.
        	try{
        		owner.setVisibility(View.VISIBLE);
                if (owner.camera == null) {
                    owner.camera = Camera.open();
                }
                if (owner.camera != null) {
                    owner.camera.setPreviewDisplay(owner.surfaceHolder);
                    owner.camera.startPreview();

                    Camera.Parameters parameters = owner.camera.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    owner.camera.setParameters(parameters);
                }
                owner.isOn = true;
        	}catch(Exception e){
        		owner.turnOff();
        		Toast.makeText(owner.context, R.string.torch_flash_not_support, Toast.LENGTH_SHORT).show();
        	}
        } else if (msg.what == 201) {
        	owner.turnOff();
        }
    }

}
