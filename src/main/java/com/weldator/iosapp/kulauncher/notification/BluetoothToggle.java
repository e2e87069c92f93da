/*
 * Quick-settings tile that shows and flips the Bluetooth adapter state. onResume registers a
 * receiver for adapter state and A2DP connection broadcasts, then paints the current state.
 * onPause unregisters that receiver, so the two calls must come in pairs. onClick asks the adapter
 * to enable or disable based on its state at that moment. updateState maps the state to a title,
 * icon and indicator and then asks the hosting AllToolsActivity to redraw.
 */
package com.weldator.iosapp.kulauncher.notification;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.weldator.iosapp.kulauncher.R;
import com.umeng.analytics.MobclickAgent;

public final class BluetoothToggle extends ToggleItem {
    /**
     * Null on a device without Bluetooth: onClick then returns right after logging its analytics
     * event, and onResume registers the receiver but skips updateState.
     */
    private BluetoothAdapter adapter;
    private BluetoothReceiver receiver;
    private IntentFilter filter;

    public BluetoothToggle(Context context) {
        super(context);
        setTitleRes(R.string.tag_bluetooth);
        adapter = BluetoothAdapter.getDefaultAdapter();
        // The receiver keeps a reference to this tile so that incoming broadcasts can reach it.
        receiver = new BluetoothReceiver(BluetoothToggle.this, (byte)0);
        filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // The filter's second action is given as a literal action string rather than a constant.
        filter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
    }

    @Override
    public final void onClick() {
        MobclickAgent.onEvent(context, "tools_clicked", "bluetooth");
        if (adapter == null) {
            return;
        }
        // 10 off, 11 turning on, 12 on, 13 turning off
        switch (adapter.getState()) {
            // Any state outside the four listed leaves Bluetooth unchanged.
            default:
                return;
            case BluetoothAdapter.STATE_TURNING_OFF:
                adapter.enable();
                return;
            case BluetoothAdapter.STATE_TURNING_ON:
                adapter.disable();
                return;
            case BluetoothAdapter.STATE_ON:
                adapter.disable();
                return;
            case BluetoothAdapter.STATE_OFF:
                adapter.enable();
                return;
        }
    }

    @Override
    public final void onResume() {
        // Each registration here must be matched by the unregistration in onPause.
        context.registerReceiver(receiver, filter);
        if (adapter != null) {
            updateState();
            return;
        }
    }

    @Override
    public final void onPause() {
        context.unregisterReceiver(receiver);
    }

    final void updateState() {
        // Only STATE_TURNING_ON swaps the icon image directly, to an animated drawable it starts.
        // STATE_ON and STATE_OFF set iconRes and leave the drawing to refreshTools.
        // STATE_TURNING_OFF changes only the title and the indicator, and any other state changes
        // nothing before the refresh.
        switch (adapter.getState()) {
        default:
        	break;
        case BluetoothAdapter.STATE_TURNING_OFF:	
            setTitleRes(R.string.tag_bluetooth_enable);
            indicatorRes = R.drawable.indicator_off;
            break;
        case BluetoothAdapter.STATE_TURNING_ON:	
        	// iconView must already be bound by the host when this state arrives, because the
        	// image is set on it directly.
        	ImageView iconView = this.iconView;
        	iconView.setImageResource(R.drawable.bluetooth_doing);
        	((AnimationDrawable) iconView.getDrawable()).start();
        	setTitleRes(R.string.tag_bluetooth_doing);
        	indicatorRes = R.drawable.indicator_on;
        	break;
        case BluetoothAdapter.STATE_ON:
        	setTitleRes(R.string.tag_bluetooth_enabling);
            iconRes = R.drawable.bluetooth_disenable;
            indicatorRes = R.drawable.indicator_on;
        	break;
        case BluetoothAdapter.STATE_OFF:
        	setTitleRes(R.string.tag_bluetooth_disable);
            iconRes = R.drawable.bluetooth_desable;
            indicatorRes = R.drawable.indicator_off;
        	break;
        }
        // context must be an AllToolsActivity, or this cast throws ClassCastException.
        AllToolsActivity toolsActivity = (AllToolsActivity)context;
        toolsActivity.refreshTools();
    }

	@Override
	public final void openSettings() {
		Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
		this.context.startActivity(intent);
	}
	
}
