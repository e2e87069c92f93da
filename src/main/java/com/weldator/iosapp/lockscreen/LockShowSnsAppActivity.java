/*
 * Settings screen for showing app notifications on the lock screen. A switch reflects whether
 * NotificationsService is running, and a second row opens AllAppNotificationChooseList to pick the
 * apps. The switch never starts the service itself: toggling it sends the user to system settings.
 * When the user comes back, onResume resets the switch and the row's visibility from the service's
 * actual state. Analytics sessions open in onResume and close in onPause.
 */
package com.weldator.iosapp.lockscreen;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;

import com.weldator.common.activity.BaseActivity;
import com.weldator.common.view.CheckedChangeListener;
import com.weldator.common.view.CommonSecondItemLayout;
import com.weldator.common.view.CommonTitleBar;
import com.weldator.iosapp.lockscreen.notifications.NotificationsService;
import com.weldator.lockscreen.R;
import com.umeng.analytics.MobclickAgent;

public class LockShowSnsAppActivity extends BaseActivity implements
        OnClickListener, CheckedChangeListener {
    private CommonSecondItemLayout snsSettingLayout;
    private CommonSecondItemLayout selectAppLayout;
	private CommonTitleBar titleBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lockscreen_activity_showsnsapp_settings);
        snsSettingLayout = (CommonSecondItemLayout) findViewById(R.id.showsnsapp_set_layout);
        snsSettingLayout.setOnCheckedChangeListener(this);
        selectAppLayout = (CommonSecondItemLayout)findViewById(R.id.select_app_layout);
        
        selectAppLayout.setOnClickListener(this);
        
        titleBar = commonTitleBar;
        titleBar.setLeftText(R.string.app_name);
        titleBar.setTitleText(R.string.notifications_service);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // the switch follows the service without firing the checked listener
        snsSettingLayout.setOnCheckedChangeListener(null);
        // A null instance is taken as the service not running, so the app picker row is hidden.
        if (NotificationsService.getInstance() == null) {
            snsSettingLayout.setChecked(false);
            selectAppLayout.setVisibility(View.GONE);
        } else {
            snsSettingLayout.setChecked(true);
            selectAppLayout.setVisibility(View.VISIBLE);
        }
        snsSettingLayout.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @Override
    public void onClick(View v) {
        if (v == selectAppLayout) {
            ComponentName cn = new ComponentName(this,
                    AllAppNotificationChooseList.class);
            Intent intent= new Intent();
            intent.setComponent(cn);
            startActivity(intent);
        }
    }

    @Override
    public final void onCheckedChanged(CommonSecondItemLayout layout, boolean isChecked) {
        // Any toggle, on or off, only opens system settings; the switch keeps showing the new
        // state until onResume corrects it.
        if (layout == snsSettingLayout) {
            Intent intent = new Intent(
                    Settings.ACTION_ACCESSIBILITY_SETTINGS);
            // Builds whose fingerprint contains the checked text open the general settings page
            // instead of the accessibility page.
            if (Build.FINGERPRINT.contains("Xiaomi")) {
                intent = new Intent(Settings.ACTION_SETTINGS);
            }
            startActivity(intent);
        }
    }
}
