/*
 * Forwards the id of the checked radio button in a RadioGroup to Home.onTabChecked.
 */
package com.weldator.iosapp.kulauncher;

import android.widget.RadioGroup;

final class HomeTabCheckListener
    implements android.widget.RadioGroup.OnCheckedChangeListener
{

    HomeTabCheckListener(Home launcherHome)
    {
        home = launcherHome;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        home.onTabChecked(checkedId);
    }

    final Home home;
}
