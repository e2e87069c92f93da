/*
 * Shows every folder found on the home pages, in page and cell order, beneath a header row that
 * stands for a new folder, and passes taps to FolderAppClickListener. The header takes list
 * position 0, so the folder at adapter index k sits at position k + 1.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Vector;

/**
 * Lists the launcher's folders under a first "new folder" row; a tap opens app management
 * (FolderAppClickListener).
 */
public class ActivityFolderManagement extends Activity {
    ArrayAdapter folderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_management);
        ListView list = (ListView) findViewById(R.id.folder_list);
        // Inflated with the list as parent but not attached, so the row gets the list's layout
        // parameters; addHeaderView attaches it.
        TextView header = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, list, false);
        header.setText(R.string.folder_management_new);
        // The header is added before setAdapter, which older platform versions require.
        list.addHeaderView(header);
        folderAdapter = new ItemTitleAdapter(this, android.R.layout.simple_list_item_1, new Vector());
        Vector pages = Application.getInstance().getHome().getPageItems();
        for (int p = 0; p < pages.size(); p++) {
            Vector icons = (Vector) pages.get(p);
            for (int i = 0; i < icons.size(); i++) {
                // Only folders are kept; apps and null cells are left out.
                if (icons.get(i) instanceof FolderItem) {
                    folderAdapter.add(icons.get(i));
                }
            }
        }
        list.setAdapter(folderAdapter);
        list.setOnItemClickListener(new FolderAppClickListener(this));
    }
}
