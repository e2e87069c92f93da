/*
 * A checkbox listener bound to one package name that records each toggle in the chooser adapter's
 * checkedStates map.
 */
package com.weldator.iosapp.lockscreen;

import android.widget.CompoundButton;

/**
 * Keeps a row's checkbox in the adapter's states, which confirm saves.
 */
final class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
    final AllAppNotificationChooseList chooseList;
    final String packageName;

    NotificationToggleListener(AllAppNotificationChooseList chooseList, String packageName) {
        this.chooseList = chooseList;
        this.packageName = packageName;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Overwrites any earlier entry for the package, so the map holds only the latest state.
        chooseList.adapter.checkedStates.put(packageName, isChecked);
    }
}
