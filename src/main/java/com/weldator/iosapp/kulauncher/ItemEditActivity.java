/*
 * Looks up the target AppItem through the running Home and shows a single AlertDialog. With the
 * rename extra, the dialog is a text field filled with the cached title; otherwise it is a list
 * from R.array.item_edit_actions. The listeners receive the activity or the item and call back
 * into showSysSettingDialog, uninstallApp or stopApp. If no matching item is found, the activity
 * closes before showing anything.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import java.util.Vector;

/**
 * Edits one app icon, named by the extras "package" and "class": with the extra "rename" it asks
 * for a new title (RenameClickListener), otherwise it offers system settings, uninstall and stop
 * (AppActionListener).
 */
public class ItemEditActivity extends Activity {
    final ItemEditActivity activity = this;
    AppItem item;
    LauncherModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This needs Home to be running already, because both the model and the item lookup come
        // from it.
        Home home = Application.getInstance().getHome();
        model = home.model;
        item = findItem(home, getIntent().getStringExtra("package"), getIntent().getStringExtra("class"));
        if (item == null) {
            finish();
            return;
        }
        if (getIntent().getBooleanExtra("rename", false)) {
            EditText input = new EditText(this);
            input.setText(item.getCachedTitle());
            new AlertDialog.Builder(this).setTitle(R.string.item_edit_rename).setView(input)
                    .setPositiveButton(android.R.string.ok, new RenameClickListener(this, input))
                    .setNegativeButton(android.R.string.cancel, null).show();
        } else {
            new AlertDialog.Builder(this).setTitle(item.getCachedTitle())
                    .setItems(R.array.item_edit_actions, new AppActionListener(this, item)).show();
        }
    }

    private static AppItem findItem(Home home, String pkg, String cls) {
        Vector pages = home.getPageItems();
        for (int p = 0; p < pages.size(); p++) {
            Vector icons = (Vector) pages.get(p);
            for (int i = 0; i < icons.size(); i++) {
                AppItem icon = (AppItem) icons.get(i);
                // Folder items themselves are skipped, and a null package never matches. A null
                // class matches any class of the package, so the first icon of that package in
                // page order wins.
                if (icon != null && !(icon instanceof FolderItem) && pkg != null
                        && pkg.equals(icon.getPackageName()) && (cls == null || cls.equals(icon.getClassName()))) {
                    return icon;
                }
            }
        }
        return null;
    }

    /** Opens the system's app details screen for the item's package. */
    final void showSysSettingDialog(AppItem app) {
        // The "package:" URI names the package for the system screen; the same form is used for
        // uninstall.
        startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + app.getPackageName())));
    }

    /** Starts the system uninstall for the item's package. */
    final void uninstallApp(AppItem app) {
        startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + app.getPackageName())));
    }

    /** Stops the background processes of the item's package. */
    final void stopApp(AppItem app) {
        ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).killBackgroundProcesses(app.getPackageName());
    }
}
