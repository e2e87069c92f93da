/*
 * Tile that switches the torch and keeps its display in step with the shared torch controller.
 * onResume registers for torch broadcasts, fetches the controller and the last toggle time, and
 * paints. onClick shows or hides the torch and then broadcasts the new isOn value. Both this
 * tile's receiver and StatusReceiver act on that broadcast.
 */
package com.weldator.iosapp.kulauncher.notification;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.weldator.iosapp.kulauncher.BackgroundService;
import com.weldator.iosapp.kulauncher.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Torch tile. The torch controller comes from BackgroundService, and state changes travel as the
 * "weldator.notify.light" broadcast.
 */
public final class TorchToggle extends ToggleItem {
    private TorchSurfaceView torch;
    /**
     * Set from BackgroundService on resume, so the 500 ms guard also measures from the toggle time
     * that service reports.
     */
    private long lastToggleTime;
    private TorchReceiver receiver;
    IntentFilter filter;
    
    public TorchToggle(Context context) {
        super(context);
        receiver = new TorchReceiver(this,(byte)0);
        filter = new IntentFilter("weldator.notify.light");
    }

    @Override
    public final void onClick() {
    	MobclickAgent.onEvent(context, "tools_clicked", "torch");
        long now = System.currentTimeMillis();
        // ignore taps that come less than 500 ms after the last toggle
        if (now - lastToggleTime >= 500) {
            lastToggleTime = now;
            if (torch != null) {
                if (torch.isOn) {
                    torch.hide();
                } else {
                    torch.show();
                }
            }
            // This broadcast is what repaints the tile, through its receiver and updateState.
            Intent intent = new Intent("weldator.notify.light");
            intent.putExtra("weldator.notify.light.value", torch.isOn);
            context.sendBroadcast(intent);
        }
    }

    @Override
    public final void onResume() {
        context.registerReceiver(receiver, filter);
        torch = BackgroundService.getTorchController();
        lastToggleTime = BackgroundService.getLastTorchToggle();
        updateState();
    }

    @Override
    public final void onPause() {
        context.unregisterReceiver(receiver);
    }

    final void updateState() {
        // torch must be set, which onResume does before it calls this method.
        iconRes = torch.isOn ? R.drawable.light_enable : R.drawable.light_disable;
        setTitleRes(R.string.tag_light);
        indicatorRes = torch.isOn ? R.drawable.indicator_on : R.drawable.indicator_off;
        AllToolsActivity activity = (AllToolsActivity)context;
        activity.refreshTools();
    }
    
	/**
	 * The torch has no settings screen, so this method does nothing.
	 */
	@Override
	public final void openSettings() {
	}
}
