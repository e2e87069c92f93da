/*
 * Lets the user assign an action to each home-screen gesture. Titles, options, icons and
 * preference keys are parallel arrays indexed by row. gestureActions holds the chosen option index
 * for each row. It is loaded from the "conf_gesture_setting" preferences in onCreate, edited
 * through an OptionPickerDialog and saved in onOptionSelected.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weldator.common.activity.BaseActivity;
import com.weldator.common.view.CommonTitleBar;
import com.weldator.iosapp.kulauncher.Application;
import com.weldator.iosapp.kulauncher.GestureConstants;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.dialog.OptionListener;
import com.weldator.iosapp.kulauncher.dialog.OptionPickerDialog;

public class GestureSettingActivity extends BaseActivity implements AdapterView.OnItemClickListener, OptionListener{
    private CommonTitleBar titleBar;
    
    private ListView settingsList = null;
    String[] titles = null;
    String[] options = null;
    int[] icons = null;
    SharedPreferences prefs = null;
    
    GestureAdapter adapter = null;
    int[] gestureActions = null;
    String[] prefKeys = {GestureConstants.FIRST_GESTURE_KEY, GestureConstants.SECOND_GESTURE_KEY,
            GestureConstants.THIRD_GESTURE_KEY, GestureConstants.FOURTH_GESTURE_KEY};
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesture_setting_activity);
        titleBar = commonTitleBar;
        titleBar.setTitleText(2131558628);
        
        titles = getResources().getStringArray(R.array.gesture_setting_menu);
        if (Application.getInstance().getHome().settings.reducedGestures) {
            options = getResources().getStringArray(R.array.gesture_setting_tablet_effect);
        } else {
            options = getResources().getStringArray(R.array.gesture_setting_effect);            
        }
        
        icons = new int[] {2130837753, 2130837759, 2130837758, 2130837755};
        if (Application.getInstance().getHome().settings.reducedGestures) {
            // Reduced mode drops the fourth gesture. The string arrays shrink to three, while
            // icons keeps four slots with the last left 0.
            prefKeys = withoutLastItem(prefKeys);
            titles = withoutLastItem(titles);
            options = withoutLastItem(options);
            int[] tmpIcons = new int[icons.length];
            for (int i = 0; i < icons.length - 1; i++) {
                tmpIcons[i] = icons[i];
            }
            icons = tmpIcons;
        }
        
        gestureActions = new int[titles.length];
        
        settingsList = (ListView)findViewById(R.id.gesture_setting_list);
        adapter = new GestureAdapter(this);
        settingsList.setAdapter(adapter);
        settingsList.setOnItemClickListener(this);
        
        prefs = getSharedPreferences("conf_gesture_setting", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Unset keys read -1 and default to the row's own index, e.g. row 2 gets action 2; these
        // defaults are written back in a single commit.
        for (int i = 0; i < titles.length; i++) {
            this.gestureActions[i] = prefs.getInt(prefKeys[i], -1);
            // Action 5 is stored as 100 (see onOptionSelected); it is read back as 5.
            if (this.gestureActions[i] == 100) {
                this.gestureActions[i] = 5;
            } else if (this.gestureActions[i] < 0) {
                this.gestureActions[i] = i;
                editor.putInt(prefKeys[i], this.gestureActions[i]);
            }
        }
        editor.commit();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String title = titles[position];
        int selectedItem = gestureActions[position];
        // The dialog gets type 6, the option list and the row's current action as preselection;
        // the row position goes into pendingIndex.
        OptionPickerDialog dialog = new OptionPickerDialog(this, title, selectedItem, options, 6, this);
        dialog.pendingIndex = position;
        dialog.show();
    }
    
    @Override
    public final void onOptionSelected(int index, int selectedAction) {
        gestureActions[index] = selectedAction;
        adapter.notifyDataSetChanged();
        
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(prefKeys[index], gestureActions[index] == 5 ? 100 : gestureActions[index]);
        editor.commit();
    }
    
    /**
     * Copies all but the last element into a new array. null gives null, and an empty array makes
     * the new size negative, which throws NegativeArraySizeException.
     */
    private static String[] withoutLastItem(String[] oldArray) {
        String[] newArray;
        if(oldArray == null) {
            return null;
        }
        
        newArray = new String[oldArray.length - 1];
        for (int i = 0; i < oldArray.length - 1; i++) {
            newArray[i] = oldArray[i];
        }
        
        return newArray;
    }
}
