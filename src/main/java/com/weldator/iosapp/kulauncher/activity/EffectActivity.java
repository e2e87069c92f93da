/*
 * Shows three launcher effect settings: page animation, scene mode and edit-status effect. Each is
 * backed by two string arrays matched by index, entries for display and values for storage.
 * onCreate loads the arrays, turns each stored preference into an index through
 * loadPreferenceIndex and shows the matching entry. Picks arrive in onOptionSelected with a type
 * code (1 scene mode, 2 edit status, 3 page animation), which saves the value, resolves the index
 * again and refreshes the row text.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weldator.common.activity.BaseActivity;
import com.weldator.common.view.CommonTitleBar;
import com.weldator.iosapp.kulauncher.Application;
import com.weldator.iosapp.kulauncher.Preferences;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.dialog.EffectPickerDialog;
import com.weldator.iosapp.kulauncher.dialog.OptionListener;
import com.weldator.iosapp.kulauncher.dialog.OptionPickerDialog;

import java.util.ArrayList;
import java.util.List;

public class EffectActivity extends BaseActivity implements View.OnClickListener, OptionListener {
    private CommonTitleBar titleBar;
    
    private View pageAnimView;
    private View sceneModeView;
    private View editStatusView;
    private TextView pageAnimText;
    private TextView sceneModeText;
    private TextView editStatusText;    
    
    /**
     * These indexes come from the values arrays but also index the entries arrays, so each entries
     * array must be at least as long as its values array.
     */
    private int pageAnimIndex;
    private int sceneModeIndex;
    private int editStatusIndex;
    
    private String[] pageAnimEntries;
    private String[] sceneModeEntries;
    private String[] editStatusEntries;
    private String[] pageAnimValues;
    private String[] sceneModeValues;
    private String[] editStatusValues;
    
    private String sourceFrom = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.effect_activity);
        
        Intent launchIntent = getIntent();
        if(launchIntent != null) {
            sourceFrom = launchIntent.getStringExtra("key_effect_from");
        }
        
        // An absent extra gives null; the empty string that replaces it keeps the equals checks
        // below from throwing.
        if (sourceFrom == null) {
            sourceFrom = "";
        }
        
        Resources res = getResources();
        pageAnimEntries = res.getStringArray(R.array.all_page_turning_animation);
        pageAnimValues = res.getStringArray(R.array.entryValues_page_anim);
        // Before API 14 one entry and one value, each matched against a string resource, are
        // filtered out. Both arrays must lose the same position or entries and values stop lining
        // up.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            List<String> tempList = new ArrayList<String>();
            for(String s : pageAnimEntries) {
                if(!s.equals(getString(2131559025))) {
                    tempList.add(s);
                }
            }    
            
            // toArray fills the pre-sized array and returns it.
            pageAnimEntries = new String[tempList.size()];
            pageAnimEntries = tempList.toArray(pageAnimEntries);
            
            tempList.clear();
            for(String s : pageAnimValues) {
                if(!s.equals(getString(2131558535))) {
                    tempList.add(s);
                }
            }
            pageAnimValues = new String[tempList.size()];
            pageAnimValues = tempList.toArray(pageAnimValues);
        }
        sceneModeEntries = res.getStringArray(R.array.all_scene_mode);
        sceneModeValues = res.getStringArray(R.array.entryValues_scene_mode);
        editStatusEntries = res.getStringArray(R.array.all_edit_effect);
        editStatusValues = res.getStringArray(R.array.entryValues_edit_effect);
        
        titleBar = commonTitleBar;
        titleBar.setTitleText(2131558527);
        if(sourceFrom.equals("val_from_menu")) {
            titleBar.setLeftText(2131558451);
        } else if (sourceFrom.equals("val_from_msettings")) {
            titleBar.setLeftText(2131558769);
        }
        
        pageAnimView = findViewById(R.id.page_animation);
        pageAnimView.setOnClickListener(this);
        sceneModeView = findViewById(R.id.scene_mode);
        sceneModeView.setOnClickListener(this);
        // The scene-mode row is shown only when Application.isKu3dLoaded() returns true, but its
        // preference is still resolved below.
        sceneModeView.setVisibility(Application.isKu3dLoaded() ? View.VISIBLE : View.GONE);
        editStatusView = findViewById(R.id.edit_status_ef);
        editStatusView.setOnClickListener(this);    

        pageAnimText = (TextView)findViewById(R.id.page_animation_status);
        sceneModeText = (TextView)findViewById(R.id.scene_mode_status);
        editStatusText = (TextView)findViewById(R.id.edit_status_ef_status);
        
        // Resolving also writes a default for any missing or unknown stored value, so merely
        // opening this screen can change saved preferences.
        pageAnimIndex = loadPreferenceIndex("conf_page_anim", pageAnimValues);
        sceneModeIndex = loadPreferenceIndex("conf_scene_mode", sceneModeValues);
        editStatusIndex = loadPreferenceIndex("conf_edit_status_ef", editStatusValues);
        
        setDisplayText("conf_page_anim", pageAnimEntries[pageAnimIndex]);
        setDisplayText("conf_scene_mode", sceneModeEntries[sceneModeIndex]);
        setDisplayText("conf_edit_status_ef", editStatusEntries[editStatusIndex]);
    }

    @Override
    public void onClick(View v) {
        String title = null;
        String[] entries = null;
        int selectedItem = 0;
        int type = 0;
        
        if(v == pageAnimView) {
            // Page animation uses its own dialog, given only the current index; the shared picker
            // below serves the other two rows.
            EffectPickerDialog dialog = new EffectPickerDialog(this, loadPreferenceIndex("conf_page_anim", pageAnimValues));
            dialog.show();
            
            return;
        } else if (v == sceneModeView) {
            title = getString(2131558506);
            entries = sceneModeEntries;
            selectedItem = loadPreferenceIndex("conf_scene_mode", sceneModeValues);
            type = 1;
        } else if (v == editStatusView) {
            title = getString(2131558524);
            entries = editStatusEntries;
            selectedItem = loadPreferenceIndex("conf_edit_status_ef", editStatusValues);
            type = 2;
        }
        
        // entries stays null for any other view, so no dialog opens.
        if(entries != null) {
            OptionPickerDialog dialog = new OptionPickerDialog(this, title, selectedItem, entries, type, this);
            dialog.show();
        }
        
    }
    
    //OptionListener implementation
    @Override
    public final void onOptionSelected(int type, int selectedItem) {
        // The saved value is read back through loadPreferenceIndex rather than reusing
        // selectedItem, so the shown entry reflects what was actually stored.
        if (type == 1) {
            savePreference("conf_scene_mode", sceneModeValues[selectedItem].toString());
            sceneModeIndex = loadPreferenceIndex("conf_scene_mode", sceneModeValues);
            setDisplayText("conf_scene_mode", sceneModeEntries[sceneModeIndex]);
        } else if (type == 2) {
            savePreference("conf_edit_status_ef", editStatusValues[selectedItem].toString());
            editStatusIndex = loadPreferenceIndex("conf_edit_status_ef", editStatusValues);
            setDisplayText("conf_edit_status_ef", editStatusEntries[editStatusIndex]);
        } else if (type == 3) {
            savePreference("conf_page_anim", pageAnimValues[selectedItem].toString());
            pageAnimIndex = loadPreferenceIndex("conf_page_anim", pageAnimValues);
            setDisplayText("conf_page_anim", pageAnimEntries[pageAnimIndex]);
        }
    }

    /**
     * Searches values from the end, so a duplicated value resolves to its last position. Example:
     * with values [a, b, c], a stored "b" returns 1. A stored "" or "x" saves the default for that
     * key and returns the default's position, or 0 if the default is not in values either.
     */
    private int loadPreferenceIndex(String prefName, String[] values) {
        String storedValue = Preferences.getString(this, prefName);
        String item = null;
        
        if(!storedValue.equals("")) {
            if (storedValue != null && values != null) {
                for (int i = values.length - 1; i >= 0; --i) {
                    if (values[i].equals(storedValue)) {
                        item = values[i];
                        break;
                    }
                }
            }
        }
        
        // Stored value is empty or unknown: fall back to the default and store it
        if (item == null) {
            if (prefName.equals("conf_page_anim")) {
                storedValue = getString(2131558497);
            } else if (prefName.equals("conf_scene_mode")) {
                storedValue = getString(2131558498);
            } else if (prefName.equals("conf_edit_status_ef")) {
                storedValue = getString(2131558495);
            }
            savePreference(prefName, storedValue);
        }

        if (storedValue != null && values != null) {
            for(int i = values.length - 1; i >= 0; i--) {
                if (values[i].equals(storedValue)) {
                    return i;
                }
            }
        }
        
        return 0;
    }
    
    /**
     * An unknown key changes no text.
     */
    private void setDisplayText(String prefName, String displayText) {
        if (prefName.equals("conf_page_anim")) {
            pageAnimText.setText(displayText);
        } else if (prefName.equals("conf_scene_mode")) {
            sceneModeText.setText(displayText);
        } else if (prefName.equals("conf_edit_status_ef")) {
            editStatusText.setText(displayText);
        }
    }

    /**
     * Writes only when the value differs from what is stored.
     */
    private void savePreference(String prefName, String value) {
        String oldvalue = Preferences.getString(this, prefName);
        if (!value.equals(oldvalue)) {
            Preferences.setString(this, prefName, value);
        }
    }
}
