/*
 * Full-screen panel of system toggles laid out as a grid, with a brightness slider and a settings
 * shortcut. onCreate builds nine ToggleItem tools in a fixed order, which is also the grid order.
 * It then wires the grid adapter and the listeners, which reach the shared tools list and the
 * brightness views through package fields. onResume starts each tool and syncs the slider, and
 * onPause stops each tool. Tools call refreshTools when their state changes, which redraws the
 * grid and reapplies the brightness mode to this window.
 */
package com.weldator.iosapp.kulauncher.notification;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.weldator.iosapp.kulauncher.R;

import java.util.ArrayList;
import java.util.Iterator;

public class AllToolsActivity extends Activity implements ToolListener{
	
	/**
	 * Number of grid rows that fit the grid's height; ToolsGridAdapter divides the grid height by
	 * this to size each cell.
	 */
	static int visibleRows = 3;
	ArrayList tools = new ArrayList();
    RelativeLayout rootLayout;
	GridView toolsGrid;
	LinearLayout brightnessLayout;
	SeekBar brightnessSeekBar;
    /**
     * Time of the last disabled-slider hint; BrightnessRowClickListener uses it to show the hint
     * at most once per second.
     */
    long lastHintTime = 0;
    private ToolsGridAdapter toolsAdapter;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AirplaneModeTool airplaneModeTool = new AirplaneModeTool(this);
        DataConnectionToggle dataConnectionToggle = new DataConnectionToggle(this);
        WifiTool wifiTool = new WifiTool(this);
        RingerToggle ringerToggle = new RingerToggle(this);
        RotationToggle rotationToggle = new RotationToggle(this);
        BluetoothToggle bluetoothToggle = new BluetoothToggle(this);
        GpsToggle gpsToggle = new GpsToggle(this);
        TorchToggle torchToggle = new TorchToggle(this);
        BrightnessToggle brightnessToggle = new BrightnessToggle(this);
		
        // The order of adds is the grid order; the click listeners look up a tool by its grid
        // position in this list.
        tools.add(airplaneModeTool);
        tools.add(dataConnectionToggle);
        tools.add(wifiTool);
        tools.add(ringerToggle);
        tools.add(brightnessToggle);
        tools.add(rotationToggle);
        tools.add(bluetoothToggle);
        tools.add(gpsToggle);
        tools.add(torchToggle);
        
        
        setContentView(R.layout.activity_alltools);
        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        
        brightnessLayout = (LinearLayout) findViewById(R.id.brightnessFrame);
        brightnessLayout.setClickable(true);
        brightnessLayout.setOnClickListener(new BrightnessRowClickListener(this));
        
        brightnessSeekBar = (SeekBar) findViewById(R.id.brightnessBar);
        brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
        
   			
        toolsGrid = (GridView) findViewById(R.id.toolsgrid);
        toolsAdapter = new ToolsGridAdapter(this, (byte) 0);
        toolsGrid.setAdapter(toolsAdapter);
        toolsGrid.setOnItemClickListener(new ToolItemClickListener(this));
        toolsGrid.setOnItemLongClickListener(new ToolItemLongClickListener(this));
        
        LinearLayout settingsBtn = (LinearLayout) findViewById(R.id.root_settings);
        settingsBtn.setOnClickListener(new SettingsClickListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each tool registers its receiver and refreshes its state, and its toolListener is pointed at
		// this activity.
		for(Iterator iterator = tools.iterator(); iterator.hasNext(); ) {
			ToggleItem toggleItem = (ToggleItem)iterator.next();
			toggleItem.onResume();
			toggleItem.toolListener = this;
		}

		// Resyncs the slider with the system brightness each time the activity returns, since the
		// value may have changed while it was away.
		brightnessSeekBar.setProgress(BrightnessSettings.getBrightness(this));
		updateBrightnessControl();
	}
	

    @Override
    protected void onPause()
    {
        super.onPause();
        // Each tool's onPause unregisters what its onResume registered.
        for(Iterator iterator = tools.iterator(); iterator.hasNext(); ((ToggleItem)iterator.next()).onPause());
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        tools = null;
    }
    
	
	public final void refreshTools() {
        // Does nothing until onCreate has created the adapter.
        if(toolsAdapter != null) {
            toolsAdapter.notifyDataSetChanged();
            updateBrightnessControl();
        }
    }
	
    private void updateBrightnessControl() {
    	// In automatic mode the slider is disabled and the window override is cleared (-1 lets the
    	// system decide). In manual mode the window follows the system value; for example, 128
    	// gives about 0.5.
    	if(BrightnessSettings.getBrightnessMode(this) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC){
    		brightnessSeekBar.setEnabled(false);
    		applyWindowBrightness(-1F);
    	}else{
    		brightnessSeekBar.setEnabled(true);
    		// system brightness is 0..255, window brightness 0..1
    		applyWindowBrightness(readSystemBrightness() / 255.0F);	
    	}
    	
	}
    
    private int readSystemBrightness(){
    	// Falls back to 0 when the setting is missing, which in manual mode sets the window to its
    	// lowest level.
    	int brightness = 0;
        try {
        	brightness = Settings.System.getInt(this.getContentResolver(), "screen_brightness");
        } catch (Settings.SettingNotFoundException e) {

        }
    	return brightness;
    }
    
    private void applyWindowBrightness(float level) {
        WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
        // Any negative level maps to -1, which removes the window's own brightness override.
        if(level < 0.0F) {
            layoutparams.screenBrightness = -1F;
        } else {
            layoutparams.screenBrightness = level;
        }
        getWindow().setAttributes(layoutparams);
    }

}
