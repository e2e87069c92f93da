/*
 * Lets the user choose which installed apps may show notifications, keeping one boolean per
 * package name in the private preferences file named by prefsName. loadAppInfos rebuilds appInfos
 * from the package manager, and onCreate starts a LoadAppsTask for this activity. The select-all
 * box and the buttons work on the adapter's checkedStates map. Confirm writes every entry of that
 * map through setAppNotifyEnabled, while cancel and back discard it, and other code reads the
 * choices through isAppNotifyEnabled or getAppNotifyStates.
 */
package com.weldator.iosapp.lockscreen;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.weldator.common.activity.BaseActivity;
import com.weldator.common.view.CommonTitleBar;
import com.weldator.lockscreen.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * All installed applications.
 */
public class AllAppNotificationChooseList extends BaseActivity
        implements OnClickListener {
    
    ListView appList;
    NotificationAppAdapter adapter;
    Context context;
    CheckBox selectAllBox;
    private Button cancelButton;
    private Button confirmButton;
    private static String prefsName = "single_app";

    List appInfos; 
    ProgressDialog progressDialog;
    View bottomLayout;
    private CommonTitleBar titleBar;

    /**
     * Static and given the activity as a parameter, so code outside the instance can show the wait
     * dialog; the dialog is kept in progressDialog.
     */
    static void showProgressDialog(AllAppNotificationChooseList list) {
        list.progressDialog = new ProgressDialog(list);
        list.progressDialog.setMessage(list.getString(R.string.lockscreen_wait));
        list.progressDialog.show();
    }

    /** Fills the list with all installed applications, sorted by display name. */
    static void loadAppInfos(AllAppNotificationChooseList list) {
        // Clears and reuses the existing list object, so any holder of the appInfos reference sees
        // the new contents.
        if (list.appInfos == null) {
            list.appInfos = new ArrayList();
        }
        list.appInfos.clear();
        PackageManager pm = list.getPackageManager();
        // Flag 0 returns every installed application, system ones included, which are then ordered
        // by their visible labels.
        List installed = pm.getInstalledApplications(0);
        Collections.sort(installed, new ApplicationInfo.DisplayNameComparator(pm));
        Iterator iterator = installed.iterator();
        while(iterator.hasNext()) {
            ApplicationInfo appInfo = (ApplicationInfo)iterator.next();
            AppInfo info = new AppInfo();
            info.label = appInfo.loadLabel(pm).toString();
            if (info.label == null || info.label.length() == 0) {
                info.label = appInfo.loadLabel(pm).toString();
            }
            info.packageName = appInfo.packageName;
            info.icon = appInfo.loadIcon(pm);
            list.appInfos.add(info);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lockscreen_notification_applist_activty);
        appList = (ListView) findViewById(R.id.notifi_app_list);
        context = this;
        cancelButton = (Button) findViewById(R.id.cancle_button);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        selectAllBox = (CheckBox) findViewById(R.id.notifi_all_app_selected);
        selectAllBox.setOnClickListener(this);
        // An empty list is set first, so a select-all click before loading finishes iterates
        // nothing instead of failing on null.
        appInfos = new ArrayList();
        bottomLayout = findViewById(R.id.notify_bottom_layout);
        new LoadAppsTask(this).execute();
        
        titleBar = commonTitleBar;
        titleBar.setLeftText(R.string.app_name);
        titleBar.setTitleText(R.string.notification);
    }
    
    
    public static void setAppNotifyEnabled(Context context, String pkg, boolean enabled) {
        // commit writes synchronously, so the value is stored when the method returns.
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .edit().putBoolean(pkg, enabled).commit();
    }
    
    public static Map getAppNotifyStates(Context context) {
        // Packages never saved are absent from this map, whereas isAppNotifyEnabled treats them as
        // enabled by default.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getAll();
    }
    
    public static boolean isAppNotifyEnabled(Context context, String pkg) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .getBoolean(pkg, true);
    }
    
    @Override
    public void onBackPressed(){
        this.finish();
    }
    
    @Override
    public void onClick(View v) {        
        int id = v.getId();
        if (id == R.id.notifi_all_app_selected) {
            Iterator iterator = appInfos.iterator();
            while(iterator.hasNext()) {
                AppInfo info = (AppInfo)iterator.next();
                // Select-all copies the box's new checked state to every loaded app, overwriting
                // individual choices, then redraws the rows.
                adapter.checkedStates.put(info.packageName, selectAllBox.isChecked());
            }
            adapter.notifyDataSetChanged();
        } else if (id == R.id.confirm_button) {
            // Only packages present in checkedStates are saved; untouched apps keep their stored
            // value or the enabled default.
            Map states = adapter.checkedStates;
            Iterator it = states.keySet().iterator();
            while(it.hasNext()) {
                String pkg = (String)it.next();
                Boolean enabled = (Boolean)states.get(pkg);
                setAppNotifyEnabled(context, pkg, enabled.booleanValue());
            }
            finish();
        } else if (id == R.id.cancle_button) {
            finish();
        }

    }
    
    @Override
    public void finish() {
        super.finish();
        // Confirm, cancel and back all end here, so the same slide animation applies to every
        // exit.
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
