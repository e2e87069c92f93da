/*
 * Handles clicks in the preview's tools list. Each click highlights the row, opens the tool for
 * positions 0 to 4, and logs the tool's name from toolNames. Position 0 goes through
 * toolsController. The others start an activity from Home: gesture settings, launcher settings,
 * system settings, or hidden apps.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weldator.iosapp.kulauncher.activity.GestureSettingActivity;
import com.weldator.iosapp.kulauncher.activity.SettingsActivity4Launcher;
import com.weldator.iosapp.kulauncher.hiddenapps.AppsToHidden;
import com.umeng.analytics.MobclickAgent;

final class PreviewToolsClickListener
    implements AdapterView.OnItemClickListener
{

    PreviewToolsClickListener(Home owner)
    {
        home = owner;
    }

    public final void onItemClick(AdapterView parent, View view, int pos, long id)
    {
        // The highlight moves for any position, even ones past 4 that launch nothing.
        home.toolsAdapter.selectedPosition = pos;
        home.toolsAdapter.notifyDataSetChanged();
        // Positions 0 to 4 open the toolbox, gesture settings, launcher settings, system
        // settings and the hidden apps; toolNames needs an entry for every clickable position or logging throws.
        if (pos == 0)
        {
            home.toolsController.openToolbox();
        } else
        if (pos == 1)
        {
            Intent gestureIntent = new Intent(home, GestureSettingActivity.class);
            // CLEAR_TOP reuses an existing instance of the settings activity in the task and
            // closes the activities stacked above it, instead of adding a second copy.
            gestureIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.startActivity(gestureIntent);
        } else
        if (pos == 2)
        {
            Intent intent = new Intent(home, SettingsActivity4Launcher.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.startActivity(intent);
        } else
        if (pos == 3)
        {
            Intent systemIntent = new Intent("android.settings.SETTINGS");
            // Uses the SETTINGS intent action rather than an explicit class. RESET_TASK_IF_NEEDED
            // brings an existing settings task back in a reset state.
            systemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            home.startActivity(systemIntent);
        } else
        if (pos == 4)
        {
            // Unlike positions 1 to 3, no intent flags are set here.
            home.startActivity(new Intent(home, AppsToHidden.class));
        }
        MobclickAgent.onEvent(home.getApplicationContext(), "preview_mode_tools", home.toolNames[pos]);
    }

    final Home home;
}
