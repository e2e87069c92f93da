/*
 * Handles clicks in the preview's "other" list. Each click flips the boolean preference stored
 * under that item's key, refreshes the list, runs an action chosen by position or key, and logs
 * the item's name from otherNames. Position 0 covers default-launcher setup. Other keys can start
 * or cancel the notification, start the lock screen, or open the feedback screen.
 */
package com.weldator.iosapp.kulauncher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;

import com.weldator.iosapp.lockscreen.helper.LockScreenHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PreviewOtherClickListener
    implements AdapterView.OnItemClickListener
{

    PreviewOtherClickListener(Home owner)
    {
        home = owner;
    }

    public final void onItemClick(AdapterView parent, View view, int pos, long id)
    {
        // The preference defaults to false, so the first click turns it on.
        boolean wasOn = Preferences.getBoolean(home, ((PreviewItem)home.otherItems.get(pos)).key, false);
        boolean nowOn;
        boolean enabled;
        if (!wasOn)
            nowOn = true;
        else
            nowOn = false;
        Preferences.setBoolean(home, ((PreviewItem)home.otherItems.get(pos)).key, nowOn);
        home.otherAdapter.notifyDataSetChanged();
        // The branches below are exclusive, so keys are checked only for positions other than 0.
        if (pos == 0)
        {
            // Reads back the value just written to choose between setting and clearing the default
            // launcher.
            if (Preferences.getBoolean(home, ((PreviewItem)home.otherItems.get(pos)).key, false))
                enabled = true;
            else
                enabled = false;
            if (enabled)
            {
                // If Home is already the default launcher, turning the option on does nothing
                // more.
                if (!home.isDefaultLauncher())
                {
                    List<IntentFilter> filters = new ArrayList<IntentFilter>();
                    List<ComponentName> activities = new ArrayList<ComponentName>();
                    // Fills filters and activities as parallel lists for all packages, because the
                    // package argument is null. Index j below pairs them.
                    home.getPackageManager().getPreferredActivities(filters, activities, null);
                    // Look for a launcher currently set as the preferred home activity
                    ComponentName preferredHome = null;
                    // Takes the first preferred activity whose filter has MAIN with both HOME and
                    // DEFAULT.
                    for (int j = 0; j < activities.size(); j++)
                    {
                        IntentFilter filter = filters.get(j);
                        if (filter.hasAction("android.intent.action.MAIN") && filter.hasCategory("android.intent.category.HOME") && filter.hasCategory("android.intent.category.DEFAULT"))
                        {
                            preferredHome = activities.get(j);
                            break;
                        }
                    }
                    if (preferredHome != null)
                    {
                        // Briefly enabling another home activity makes the system drop the stored default
                        ComponentName mockHome = new ComponentName(home, MockHome.class);
                        PackageManager packageManager = home.getPackageManager();
                        // DONT_KILL_APP keeps this process running while the component state
                        // changes.
                        packageManager.setComponentEnabledSetting(mockHome, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                        Intent homeIntent = new Intent("android.intent.action.MAIN");
                        homeIntent.addCategory("android.intent.category.HOME");
                        homeIntent.addCategory("android.intent.category.DEFAULT");
                        home.startActivity(homeIntent);
                        // MockHome goes back to its manifest default state right after the home
                        // intent is sent, and Home is then brought back to the front.
                        packageManager.setComponentEnabledSetting(mockHome, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
                        home.startActivity(new Intent(home, Home.class));
                    }
                    // Opens the system resolver directly so the user can pick a home app. If that
                    // activity cannot be started, a generic "Choose Home" chooser with
                    // FLAG_ACTIVITY_NEW_TASK is shown instead.
                    Intent resolverIntent = new Intent("android.intent.action.MAIN");
                    resolverIntent.addCategory("android.intent.category.HOME");
                    resolverIntent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
                    try
                    {
                        home.startActivity(resolverIntent);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        home.startActivity(Intent.createChooser(new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME"), "Choose Home").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            } else
            {
                // Turning the option off clears every preferred activity this package holds, then
                // shows the resolver in a new task and logs the change.
                home.getPackageManager().clearPackagePreferredActivities(home.getPackageName());
                Intent resolverIntent = new Intent("android.intent.action.MAIN");
                resolverIntent.addCategory("android.intent.category.HOME");
                resolverIntent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
                resolverIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                home.startActivity(resolverIntent);
                MobclickAgent.onEvent(home, "set_not_default_launcher");
            }
        } else
        if (((PreviewItem)home.otherItems.get(pos)).key.equals("conf_notification_toggle"))
        {
            // Tells the analytics events where the toggle was clicked.
            Map map = new HashMap();
            map.put("key_click_notification_from", "val_click_from_preview_mode");
            // Preferences.isNotificationEnabled decides which way to go: start BackgroundService
            // with "startNotification", or broadcast the cancel command.
            if (Preferences.isNotificationEnabled(home))
            {
                Intent intent = new Intent(home, BackgroundService.class);
                intent.putExtra("control", "startNotification");
                home.startService(intent);
                MobclickAgent.onEvent(home, "n_toggle_wanna_open", map);
            } else
            {
                Intent cancelIntent = new Intent("com_weldator_action_cancel_notification");
                cancelIntent.putExtra("notification_command", 0);
                // setPackage limits the cancel broadcast to this app's own receivers.
                cancelIntent.setPackage(home.getPackageName());
                home.sendBroadcast(cancelIntent);
                MobclickAgent.onEvent(home, "n_toggle_wanna_close", map);
            }
        } else
        if (((PreviewItem)home.otherItems.get(pos)).key.equals("key_kulockscreen_enable"))
            LockScreenHelper.startLockScreen(home, false);
        else
        if (((PreviewItem)home.otherItems.get(pos)).key.contains("not_switch_feed_back"))
        {
            (new FeedbackAgent(home)).startFeedbackActivity();
            home.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
        }
        // Logged for every click, so otherNames must have an entry at every position.
        MobclickAgent.onEvent(home.getApplicationContext(), "preview_mode_other", home.otherNames[pos]);
    }

    final Home home;
}
