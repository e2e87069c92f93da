/*
 * Backs the notification app list with one row per entry in the chooser's appInfos, each showing
 * an icon, a label and a checkbox. The constructor loads the stored per-package notify states and
 * fills in a state for every listed app. getView later unboxes that state without a null check, so
 * it depends on the constructor having run for the current appInfos. Each bound row gets a fresh
 * NotificationToggleListener for its own package before its checkbox is set.
 */
package com.weldator.iosapp.lockscreen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.lockscreen.R;

import java.util.Iterator;
import java.util.Map;

final class NotificationAppAdapter extends BaseAdapter {

    final AllAppNotificationChooseList chooseList;
    Map checkedStates;

    public NotificationAppAdapter(AllAppNotificationChooseList listActivity) {
        super();
        chooseList = listActivity;
        checkedStates = AllAppNotificationChooseList.getAppNotifyStates(listActivity.context);
        AppInfo appInfo;
        boolean isChecked;
        // apps without a stored state default to checked
        for(Iterator iterator = listActivity.appInfos.iterator(); iterator.hasNext();
            checkedStates.put(appInfo.packageName, isChecked)) {
            appInfo = (AppInfo)iterator.next();
            // For example, a package with no entry gets true, and one stored as false keeps false.
            // The for-update clause writes the result back after each body, so every listed
            // package ends with a non-null entry.
            boolean notChecked = checkedStates.get(appInfo.packageName) == null;
            if(notChecked) {
            	isChecked = true;
            } else {
            	isChecked = ((Boolean)checkedStates.get(appInfo.packageName)).booleanValue();
            }
        }

    }

    @Override
    public final int getCount() {
        return chooseList.appInfos.size();
    }

    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View retView;
        AppViewHolder holder;
        if(convertView == null) {
            retView = View.inflate(chooseList, R.layout.lockscreen_notification_app_list_item, null);
            holder = new AppViewHolder((byte)0);
            holder.icon = (ImageView)retView.findViewById(R.id.notifi_app_item_icon);
            holder.name = (TextView)retView.findViewById(R.id.notifi_app_item_name);
            holder.checkBox = (CheckBox)retView.findViewById(R.id.notifi_app_item_selected);
            retView.setTag(holder);
        } else {
            retView = convertView;
            holder = (AppViewHolder)convertView.getTag();
        }
        AppInfo app = (AppInfo)chooseList.appInfos.get(position);
        holder.icon.setImageDrawable(app.icon);
        holder.name.setText(app.label);
        // The new listener is attached before setChecked, so a recycled row's state change reaches
        // this row's package and not the package the view showed before.
        holder.checkBox.setOnCheckedChangeListener(
                new NotificationToggleListener(chooseList, app.packageName));
        holder.checkBox.setChecked(
                ((Boolean)checkedStates.get(app.packageName)).booleanValue());
        return retView;
    }
}
