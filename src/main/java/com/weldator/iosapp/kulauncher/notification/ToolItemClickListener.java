/*
 * Routes a grid tap to the tool at the same position in the activity's tools list and calls its
 * onClick.
 */
package com.weldator.iosapp.kulauncher.notification;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.weldator.iosapp.kulauncher.R;

final class ToolItemClickListener implements AdapterView.OnItemClickListener {

	final AllToolsActivity owner;

	ToolItemClickListener(AllToolsActivity parent) {
		super();
		owner = parent;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		ToggleItem toggleItem = (ToggleItem) owner.tools.get(position);
        ImageView iconView= (ImageView)view.findViewById(R.id.all_tools_item_img);
        // These three tools get the tapped cell's icon view before onClick so they can change it
        // directly; WifiTool, for one, plays an animation in it while Wi-Fi turns on.
        if(toggleItem instanceof WifiTool || toggleItem instanceof DataConnectionToggle || toggleItem instanceof BluetoothToggle )
            toggleItem.iconView = iconView;
        ToggleItem toggle = (ToggleItem) owner.tools.get(position);
        toggle.onClick();
	}
}
