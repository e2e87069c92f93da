/*
 * Builds the list for the hidden-apps screen and keeps its pick state. reloadApps gathers the apps
 * from the dock and the pages, going into folders. It then adds each launchable app not among them
 * whose stored location is below zero. Taps on either grid edit selectedApps through
 * AppPickListener, and the apply button asks through ApplyClickListener.
 */
package com.weldator.iosapp.kulauncher.hiddenapps;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.GridView;

import com.weldator.iosapp.kulauncher.ActionItem;
import com.weldator.iosapp.kulauncher.AppItem;
import com.weldator.iosapp.kulauncher.Application;
import com.weldator.iosapp.kulauncher.FolderItem;
import com.weldator.iosapp.kulauncher.Home;
import com.weldator.iosapp.kulauncher.IconRenderer;
import com.weldator.iosapp.kulauncher.R;

import java.util.List;
import java.util.Vector;

/**
 * Hides apps from the launcher: the list shows the apps on the pages, the dock and in folders, and
 * the hidden ones; the apps picked there are hidden, or shown again, on apply. A hidden app keeps
 * the stored position -1, so it stays hidden after a restart.
 */
public class AppsToHidden extends Activity {
    /** The apps picked for the next apply. */
    final Vector selectedApps = new Vector();
    final Vector appsToHide = new Vector();
    final Vector appsToShow = new Vector();
    /** Every app of the list: the shown ones (visible) and the hidden ones (hidden). */
    final Vector hiddenApps = new Vector();
    Home home;
    boolean changed;
    LayoutInflater inflater;
    private HiddenAppsAdapter appsAdapter;
    private SelectedAppsAdapter selectedAdapter;
    private Button applyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Home is taken from the Application instance and read directly by reloadApps, so the
        // running launcher's items are listed.
        home = Application.getInstance().getHome();
        inflater = LayoutInflater.from(this);
        setContentView(R.layout.apps_to_hidden);
        appsAdapter = new HiddenAppsAdapter(this, (byte) 0);
        selectedAdapter = new SelectedAppsAdapter(this, (byte) 0);
        GridView apps = (GridView) findViewById(R.id.hidden_apps_grid);
        apps.setAdapter(appsAdapter);
        apps.setOnItemClickListener(new AppPickListener(this));
        GridView picked = (GridView) findViewById(R.id.hidden_apps_selected);
        picked.setAdapter(selectedAdapter);
        // The picked grid gets its own AppPickListener, so a tap there drops the app from the
        // pick.
        picked.setOnItemClickListener(new AppPickListener(this));
        applyButton = (Button) findViewById(R.id.hidden_apps_apply);
        applyButton.setOnClickListener(new ApplyClickListener(this));
        // Runs last, once both adapters and the apply button exist, because it ends by calling
        // updateButton.
        reloadApps();
    }

    /** The apply button works while apps are picked. */
    void updateButton() {
        applyButton.setEnabled(!selectedApps.isEmpty());
        selectedAdapter.notifyDataSetChanged();
    }

    /** Lists the launcher's apps again: those in view, then the hidden ones. */
    void reloadApps() {
        // The list is rebuilt from scratch on each reload, so entries from an earlier reload do
        // not remain.
        hiddenApps.clear();
        Vector shown = new Vector();
        // Dock icons come first in the list, then page icons in page order.
        for (int i = 0; i < home.dockBar.getCount(); i++) {
            addShown(shown, home.dockBar.getIcon(i));
        }
        for (int p = 1; p <= home.getLastPageIndex(); p++) {
            List icons = home.getPage(p).getIcons();
            for (int i = 0; i < icons.size(); i++) {
                addShown(shown, (AppItem) icons.get(i));
            }
        }
        hiddenApps.addAll(shown);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = getPackageManager();
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            // The launcher's own activities and apps already listed as shown are skipped; findApp
            // matches on both class name and package name.
            if (info.activityInfo.packageName.equals(getPackageName()) || findApp(shown, info)) {
                continue;
            }
            // Each remaining app gets a fresh item, used to look up its stored position in the
            // model.
            AppItem app = home.createAppItem(info, pm, true, false);
            // Only apps with a stored position whose location is negative count as hidden; apps
            // with no stored position stay out of the list.
            if (home.model.getItemPosition(app) != null && home.model.getItemPosition(app).location < 0) {
                app.hidden = true;
                app.visible = false;
                IconRenderer.submitIconTask(app);
                hiddenApps.add(app);
            }
        }
        updateButton();
        appsAdapter.notifyDataSetChanged();
    }

    private static void addShown(Vector shown, AppItem item) {
        // Folders are not listed themselves; their children are walked recursively, so nested
        // folders flatten into the list.
        if (item instanceof FolderItem) {
            List children = ((FolderItem) item).getItems();
            for (int i = 0; i < children.size(); i++) {
                addShown(shown, (AppItem) children.get(i));
            }
        } else if (item != null && item.getClassName() != null && !(item instanceof ActionItem)) {
            // Entries without a class name and action items are skipped. Each app that is listed
            // is the launcher's own item, and it is marked visible and not hidden in place.
            item.visible = true;
            item.hidden = false;
            shown.add(item);
        }
    }

    private static boolean findApp(Vector shown, ResolveInfo info) {
        for (int i = 0; i < shown.size(); i++) {
            AppItem item = (AppItem) shown.get(i);
            if (info.activityInfo.name.equals(item.getClassName()) && info.activityInfo.packageName.equals(item.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
