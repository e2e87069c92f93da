package com.weldator.iosapp.kulauncher.notification;

import android.view.View;
import android.widget.AdapterView;

final class ToolItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final AllToolsActivity owner;

	ToolItemLongClickListener(AllToolsActivity parent) {
		super();
		owner = parent;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// A long press opens the tool's system settings page.
		ToggleItem toggleItem = (ToggleItem)owner.tools.get(position);
        toggleItem.openSettings();
        // Consumed, so no item click (which would toggle the tile) follows the release.
        return true;
	}
}
