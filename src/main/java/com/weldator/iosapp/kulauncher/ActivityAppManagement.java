/*
 * Collects every app on the home pages, taking apps out of folders, and sorts them by title into a
 * list with checkboxes so the user can pick a folder's apps. In mode 3 the folder is read from the
 * Application, and the rows of its apps start checked. In any other mode the list shows the
 * new-folder title and nothing is checked. The list and the apps vector share indexes, so row i
 * always shows element i.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.Vector;

/**
 * Lists the launcher's apps by title (AppLabelComparator) to pick the apps of a folder. The extra
 * "mode" is 2 for a new folder (nothing picked yet) or 3 for the folder handed over in
 * Application.managedFolder (its apps are picked).
 */
public class ActivityAppManagement extends Activity {
    int mode;
    final Vector apps = new Vector();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_management);
        // A missing extra counts as 2, a new folder.
        mode = getIntent().getIntExtra("mode", 2);
        FolderItem folder = mode == 3 ? ((Application) getApplication()).managedFolder : null;
        Vector pages = ((Application) getApplication()).getHome().getPageItems();
        for (int p = 0; p < pages.size(); p++) {
            Vector icons = (Vector) pages.get(p);
            for (int i = 0; i < icons.size(); i++) {
                Object icon = icons.get(i);
                // Folders are flattened: their items join the list but the folder itself does not,
                // so an app inside any folder can still be listed and checked.
                if (icon instanceof FolderItem) {
                    apps.addAll(((FolderItem) icon).getItems());
                } else if (icon != null) {
                    // Empty cells are null and are skipped, so the adapter never sees a null row.
                    apps.add(icon);
                }
            }
        }
        Collections.sort(apps, new AppLabelComparator(this));
        ((TextView) findViewById(R.id.app_management_title)).setText(folder != null
                ? folder.getCachedTitle() : getString(R.string.folder_management_new));
        ListView list = (ListView) findViewById(R.id.app_list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ItemTitleAdapter(this, android.R.layout.simple_list_item_multiple_choice, apps));
        // The list has no header, so list position i is apps index i; with no folder the loop
        // never runs.
        for (int i = 0; folder != null && i < apps.size(); i++) {
            list.setItemChecked(i, folder.containsItem((AppItem) apps.get(i)));
        }
    }
}
