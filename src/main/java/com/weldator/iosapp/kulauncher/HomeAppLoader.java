package com.weldator.iosapp.kulauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.weldator.common.BitmapUtils;
import com.weldator.iosapp.kulauncher.animation.CleanMemoryItem;
import com.weldator.iosapp.kulauncher.animation.FlipIconDrawer;
import com.weldator.iosapp.kulauncher.utilities.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;

/**
 * An untyped AsyncTask: params are used only in mode 1, progress values are Object arrays whose
 * first element is an action code, and the result is always null.
 */
public final class HomeAppLoader extends AsyncTask {


    /**
     * Background steps call get() on this each time, so they see null once the activity has been
     * collected. The strong home field is used by arrangeApps, reportAppLaunches and the shortcut
     * checks instead.
     */
    private WeakReference homeRef;
    final Home home;
    /**
     * A 1-based springboard page index. doInBackground clamps it to the range 1 to pages.size();
     * it picks which page's icons are rendered up front and how far the scroll view moves in
     * onProgressUpdate.
     */
    public int currentPage;
    /**
     * Dock slots, sized to dockCapacity. Index n holds the item whose model position is n, because
     * positions below maxIconsPerPage belong to page 0, the dock.
     */
    private AppItem[] icons;
    /**
     * Each element is an AppItem array for one springboard page, and element i is grid page i + 1.
     * In modes 0 and 2, onPostExecute clears it and sets it to null once the views exist.
     */
    private Vector pages;
    /**
     * Run once by onPostExecute in modes 0 and 2, after the pages are shown; the field is cleared
     * before the run.
     */
    public Runnable finishCallback;
    private int mode;
    /**
     * reportLauncherInstalled uses the index of a matching entry to choose the event name, so the
     * order of these entries must match its switch cases.
     */
    private final String[] Str_LauncherPackages = { "com.apusapps.launcher",
			"com.gau.go.launcherex", "home.solo.launcher.free",
			"com.zeroteam.zerolauncher" };

    /**
     * The activity reached through homeRef is held weakly, so a finished activity can be released
     * while the task runs. mode 1 reloads into the appItems and map passed as parameters. Modes 0
     * and 2 build from scratch and publish pages.
     */
    public HomeAppLoader(Home home, Home weakHome, int loadMode)
    {
        super();
        this.home = home;
        homeRef = new WeakReference(weakHome);
        mode = loadMode;
    }

    /**
     * The cell count is rowCount times columnCount, while positions elsewhere are split into page
     * and cell by maxIconsPerPage. The new page is appended to pages and also returned, so callers
     * can fill it directly.
     */
    private AppItem[] addPage()
    {
        int i = ((Home) homeRef.get()).layoutConfig.columnCount;
        AppItem pageIcons[] = new AppItem[((Home)homeRef.get()).layoutConfig.rowCount * i];
        pages.add(pageIcons);
        return pageIcons;
    }

    /**
     * Adds pages until there are at least i of them, and does nothing if there already are. For
     * example, with one page and i = 3 it calls addPage twice.
     */
    private void ensurePages(int i)
    {
        do
        {
            if(pages.size() >= i)
                return;
            addPage();
        } while(true);
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        // The dialog is shown only if it exists and is not already visible, so starting a second
        // loader does not show it twice.
        if(Home.loadingDialog != null && !Home.loadingDialog.isShowing())
            Home.loadingDialog.show();
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        // Each markTime label is paired with a later logElapsed call that uses the same label, so
        // timings are logged stage by stage.
        AppUtils.markTime("doinbackg");
        Home home = (Home)homeRef.get();
        // Returning null before pages is assigned makes onPostExecute skip every UI update.
        if (home == null || home.isFinishing())
            return null;
        PackageManager packageManager = home.getPackageManager();
        Vector appItems;
        HashMap folderMap;
        // In mode 1 the caller's vector and folder map are reused, so items already listed stay in
        // place and only new activities and shortcuts are added to them.
        if(mode == 1)
        {
            appItems = (Vector)params[0];
            folderMap = (HashMap)params[1];
        } else
        {
            appItems = new Vector();
            folderMap = new HashMap();
        }
        // Collects the icon-render Futures that must finish before any page is published in modes
        // 0 and 2.
        ArrayList iconTasks = new ArrayList(25);
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        List launcherActivities = packageManager.queryIntentActivities(intent, 0);
        AppUtils.logElapsed("loading", "query all launcher intent");
        // Stored before the app's own activities are appended, so allAppCount counts only
        // activities from the MAIN/LAUNCHER query. arrangeApps later divides by it.
        Home.allAppCount = launcherActivities.size();
        Intent settingsIntent = new Intent("Weldator.intent.MYSETTINGS");
        // setPackage restricts the query to this app, so only its own settings activity can match.
        settingsIntent.setPackage(((Home) homeRef.get()).getPackageName());
        List<ResolveInfo> settingsActivities = packageManager.queryIntentActivities(settingsIntent, 0);
        if (settingsActivities != null)
            launcherActivities.addAll(settingsActivities);
        // The single-hand entry is queried only when the layout does not hide it.
        if (!this.home.layoutConfig.hideSingleHand) {
            Intent singleHandIntent = new Intent("Weldator.intent.SINGLEHAND");
            singleHandIntent.setPackage(((Home) homeRef.get()).getPackageName());
            List<ResolveInfo> singleHandActivities = packageManager
                    .queryIntentActivities(singleHandIntent, 0);
            if (singleHandActivities != null)
                launcherActivities.addAll(singleHandActivities);
        }
        Intent themeStoreIntent = new Intent("Weldator.intent.THEME_STORE");
        themeStoreIntent.setPackage(((Home) homeRef.get()).getPackageName());
        List<ResolveInfo> extraActivities = packageManager.queryIntentActivities(themeStoreIntent, 0);
        if (extraActivities != null)
            launcherActivities.addAll(extraActivities);
        // An explicit component is set, so the query returns that activity if it is installed and
        // declared, and nothing otherwise.
        Intent browserIntent = new Intent().setClassName((Context) homeRef.get(),"com.umobi.android.embedbrowser.EmbedBrowserActivity");
        extraActivities = packageManager.queryIntentActivities(browserIntent, 0);
        launcherActivities.addAll(extraActivities);

        AppUtils.logElapsed("doinbackg", "ready");
        AppUtils.markTime("filterapps");
        int k = 0;
        do
        {
            if(k >= launcherActivities.size())
				break;
            // Checked on every activity so that the loader stops if the activity is finishing
            // during a long scan.
            if(home.isFinishing())
                return null;
            ResolveInfo resolveinfo = (ResolveInfo)launcherActivities.get(k);
            ActivityInfo activityinfo = resolveinfo.activityInfo;
            String activityPackage = activityinfo.packageName;
            String activityName = activityinfo.name;
            if(!AppFilter.isExcluded(activityName) && !Home.sharedRegistry.isHidden(activityPackage, activityName))
            {
                // on reload, skip apps that are already known
                boolean alreadyListed = false;
                // A linear scan over the existing items, relying on AppItem.equals accepting a
                // ResolveInfo. The cost is the number of activities times the number of items.
                if(mode == 1)
                {
                    int j = 0;
                    do
                    {
                        if(j >= appItems.size())
                            break;
                        if(appItems.get(j) != null && ((AppItem)appItems.get(j)).equals(resolveinfo))
                        {
                            alreadyListed = true;
                            break;
                        }
                        j++;
                    } while(true);
                }
                if(!alreadyListed)
                    appItems.add(home.createAppItem(resolveinfo, packageManager, false, mode == 1));
            }
            k++;
        } while(true);
        Application.stopEditing();
        AppUtils.logElapsed("filterapps", "filterapps_end");
        AppUtils.markTime("ensureShortcuts");
        home.prepareShortcuts();
        Home.ensureShortcuts(home);
        AppUtils.logElapsed("ensureShortcuts", "ensureShortcuts_end");
        AppUtils.markTime("handle_shortcut");
        // Shortcut ids come from the model and are matched against existing items in mode 1
        // through AppItem.equals with a Long id.
        Iterator shortcutIds = home.model.getShortcutIds().iterator();
        do
        {
            if(!shortcutIds.hasNext())
                break;
            Long shortcutId = (Long)shortcutIds.next();
            boolean alreadyAdded = false;
            if(mode == 1)
            {
                int idx = 0;
                do
                {
                    if(idx >= appItems.size())
                        break;
                    if(((AppItem)appItems.get(idx)).equals(shortcutId))
                    {
                        alreadyAdded = true;
                        break;
                    }
                    idx++;
                } while(true);
            }
            if(!alreadyAdded)
            {
                ActionItem actionItem = home.model.getShortcutInfo(shortcutId.longValue(), home.layoutConfig);
                if(actionItem != null)
                {
                    Intent shortcutIntent = actionItem.intent;
                    boolean hiddenRecommend;
                    // recommendAlone shortcuts are hidden unless recommendstate is 3 or 4. A
                    // missing extra defaults to 0, which hides the shortcut.
                    if(shortcutIntent != null && "recommendAlone".equals(shortcutIntent.getStringExtra("type")) && shortcutIntent.getIntExtra("recommendstate",0) != 3 && shortcutIntent.getIntExtra("recommendstate",0) != 4)
                        hiddenRecommend = true;
                    else
                        hiddenRecommend = false;
                    if(!hiddenRecommend)
                    {
                        // Only CleanMemoryItem and FlipIconDrawer action items with an intent are
                        // initialized and added; other shortcut kinds are not added here.
                        if(shortcutIntent != null && actionItem instanceof CleanMemoryItem)
                        {
                            actionItem.initialize(home, "", home.model, "cleanMemory");
                            appItems.add(actionItem);
                        } else
                        if(shortcutIntent != null && actionItem instanceof FlipIconDrawer)
                        {
                            actionItem.initialize(home, "", home.model, "weather");
                            appItems.add(actionItem);
                        }
                    }
                }
            }
        } while(true);
        AppUtils.logElapsed("handle_shortcut", "handle_shortcut_end");
        AppUtils.markTime("first_launcher");
        icons = new AppItem[((Home)homeRef.get()).layoutConfig.dockCapacity];

        // A first launch means the model has no apps and this is not a reload; only in that case
        // are the dock and the category folders built from scratch.
        boolean isEmpty = home.model.getAppCount() <= 0;
        if (isEmpty && mode != 1) {
            home.firstLaunch = true;
            // Positions are numbered only over the non-null slots, so the dock is compacted in the
            // model. For example, slots [A, null, B] give A position 0 and B position 1.
            DockBar.fillDockIcons(appItems, icons, Home.sharedRegistry);
            home.model.beginTransaction();
            int dockPosition = 0;
            for (int dockSlot = 0; dockSlot < icons.length; dockSlot++) {
                AppItem icon = icons[dockSlot];
                if (icon != null) {
                    iconTasks.add(IconRenderer.submitIconTask(icon));
                    home.model.setItemPosition(icon, dockPosition);
                    dockPosition++;
                }

            }

            home.model.commitTransaction();
            // The transaction reference is cleared after the commit, as in every other commit in
            // this class, so later writes are not added to a finished transaction.
            home.model.transaction = null;
            // arrangeApps writes positions and folder memberships into the model, and the folder
            // and placement passes below read them back.
            arrangeApps(home, appItems, iconTasks);
            // Analytics failures are swallowed so they cannot stop the load.
            try {
                reportHomeApps();
                reportAppLaunches(appItems);
            } catch (Exception exception) {
            }

        } else {
            home.firstLaunch = false;
        }
        AppUtils.logElapsed("first_launcher", "first_launcher_end");

        AppUtils.markTime("handle_folder");
        // One page always exists, so the currentPage clamp and the pages.get(currentPage - 1)
        // lookup have an array to work with.
        pages = new Vector();
        ensurePages(1);
    	// Each entry pairs a folder with its saved position. Folders with a negative position are
    	// skipped and never enter folderMap.
    	Iterator folderEntries = home.model.getFolderInfos().iterator();
    	do {
            if (!folderEntries.hasNext())
                break;
            ObjectPair entry = (ObjectPair) folderEntries.next();
            int pos = ((Integer) entry.second).intValue();
            if (pos >= 0) {

                FolderItem folderInfo = (FolderItem) entry.first;
                // In mode 1 the instance already in the caller's map is used, so the members it
                // holds are kept.
                if (folderMap.containsKey(folderInfo.folderId)) {
                    folderInfo = (FolderItem) folderMap
                            .get(folderInfo.folderId);
                }

                // page 0 is the dock, the rest are springboard pages
                int pageNumber = pos / home.layoutConfig.maxIconsPerPage;
                int cellNumber = pos % home.layoutConfig.maxIconsPerPage;
                if (pageNumber != 0) {
                    if (cellNumber >= 0) {
                        ensurePages(pageNumber);
                        // Springboard page pageNumber is stored at pages index pageNumber - 1. With cellsPerPage 20,
                        // position 45 gives page 2, cell 5, which is pages.get(1)[5].
                        AppItem pageIcons[] = (AppItem[]) pages.get(pageNumber - 1);
                        // If the cell is already taken, the folder is not placed and not added to
                        // folderMap. Apps saved inside it then find no owner folder and end up as
                        // leftovers.
                        if (pageIcons[cellNumber] == null) {
                            pageIcons[cellNumber] = folderInfo;
                            folderMap.put(folderInfo.folderId, folderInfo);
                        }
                    } else {
                        folderMap.put(folderInfo.folderId, folderInfo);
                    }

                } else if (cellNumber >= 0 && cellNumber < icons.length && icons[cellNumber] == null) {
                    icons[cellNumber] = folderInfo;
                    folderMap.put(folderInfo.folderId, folderInfo);
                }
            }
        } while (true);

        AppUtils.logElapsed("handle_folder", "handle_folder_end");
        AppUtils.markTime("app_into_folder");
        for (int appIndex = 0; appIndex < appItems.size(); appIndex++) {
            AppItem appinfo = (AppItem) appItems.get(appIndex);
            if (appinfo != null) {
                // The position gives a folder id and a location. A location inside a folder is a
                // rank, while a location on the grid is a page-and-cell position.
                CellPosition cellposition = home.model.getItemPosition(appinfo);
                boolean placeOnGrid;
                // A position with a folder id and a non-negative location means "inside that
                // folder". If that folder was not placed above, the app stays in the appItems and is
                // later put in a free cell.
                if (cellposition != null) {
                    if (cellposition.id >= 0L && cellposition.location >= 0) {
                        placeOnGrid = false;
                        FolderItem ownerFolder = (FolderItem) folderMap
                                .get(cellposition.id);
                        if (ownerFolder != null) {
                            // The folder icon cache is cleared so the folder is redrawn with the
                            // new member. The appItems slot is nulled even when the folder already
                            // holds the item, so the app is never also placed on a page.
                            if (!ownerFolder.containsItem(appinfo)) {
                                appinfo.folderRank = cellposition.location;
                                ownerFolder.setItemAt(cellposition.location,
                                        appinfo);
                                ownerFolder.bitmap = null;
                            }
                            appItems.set(appIndex, null);
                        }
                    } else {
                        placeOnGrid = true;
                    }
                } else {
                    // An app with no saved position is neither placed nor removed here, so it is
                    // later put in a free cell.
                    placeOnGrid = false;
                }
                // An app at location Integer.MIN_VALUE is neither placed nor
                // removed here, so it stays in the appItems and is given the first free cell further
                // down.
                if (placeOnGrid && cellposition.location != Integer.MIN_VALUE) {
                    // A negative location drops the app from the grid, except recommendAlone and
                    // cleanMemory action items, which stay in the appItems and are placed as
                    // leftover apps.
                    if (cellposition.location < 0) {
                        if (appinfo instanceof ActionItem) {
                            String shortcutType = appinfo.intent.getStringExtra("type");
                            if (("recommendAlone".equals(shortcutType) || "cleanMemory"
                                    .equals(shortcutType)))
                                continue;
                        }
                        appItems.set(appIndex, null);
                    } else {
                        // With maxIconsPerPage 20, location 7 is dock slot 7, and location 27 is
                        // grid page 1, cell 7, which is pages.get(0)[7].
                        int gridPage = cellposition.location / home.layoutConfig.maxIconsPerPage;
                        int gridCell = cellposition.location % home.layoutConfig.maxIconsPerPage;
                        // ensurePages(gridPage) is enough, because grid page gridPage lives at
                        // index gridPage - 1.
                        if (gridPage != 0) {
                            ensurePages(gridPage);
                            AppItem pageIcons[] = (AppItem[]) pages.get(gridPage - 1);
                            // An occupied or out-of-range cell leaves the app in the appItems, so it
                            // falls through to the leftover placement below.
                            if (gridCell < pageIcons.length && pageIcons[gridCell] == null) {
                                pageIcons[gridCell] = appinfo;
                                appItems.set(appIndex, null);
                            }
                        } else if (gridCell < icons.length && icons[gridCell] == null) {
                            icons[gridCell] = appinfo;
                            appItems.set(appIndex, null);
                        }
                    }
                }
            }
        }

        AppUtils.logElapsed("app_into_folder", "app_into_folder_end");
        AppUtils.markTime("dele_empty_on_folder");
        // Only placed folders, plus in mode 1 the caller's folders, are in this map. Each one is
        // compacted first, so its count reflects the members actually present.
        for (Iterator folderIterator = folderMap.values().iterator(); folderIterator
                .hasNext();) {
            FolderItem placedFolder = (FolderItem) folderIterator.next();
            placedFolder.compact();
            if (placedFolder.getCount() == 0) {
                LauncherModel launcherModel = home.model;
                Long emptyId = placedFolder.folderId;
                // folderCache is changed under the model's write lock, and the database removal is
                // posted to the model rather than run on this thread.
                Lock lock = launcherModel.lock.writeLock();
                lock.lock();
                launcherModel.folderCache.remove(emptyId.longValue());
                lock.unlock();
                launcherModel.post(new FolderRemover(launcherModel, emptyId
                        .longValue()));
            }
        }

        AppUtils.logElapsed("dele_empty_on_folder", "dele_empty_on_folder_end");
        AppUtils.markTime("handle_lost_apps");
        // In mode 1 this also empties the map the caller passed in.
        folderMap.clear();
        // The positions of all leftovers are written in one transaction, which is committed after
        // the loop.
        home.model.beginTransaction();
        // place the remaining apps in the first free cell, starting from the last page used
        int pos = 0;
        for (int strayIndex = 0; strayIndex < appItems.size(); strayIndex++) {
            AppItem strayApp = (AppItem) appItems.get(strayIndex);
            if (strayApp != null) {
                boolean found;
                int pageIndex;
                // The scan starts at pos and never goes back to earlier pages. After each app, pos
                // is the page where it landed, or the last page scanned, so a page that has filled
                // up is not scanned again for later apps.
                for (pageIndex = pos, found = false;; pageIndex++) {
                    if (pageIndex >= pages.size())
                        break;
                    AppItem pageIcons[] = (AppItem[]) pages.get(pageIndex);
                    for (int cellIndex = 0; cellIndex < pageIcons.length; cellIndex++) {
                        if (pageIcons[cellIndex] != null)
                            continue;
                        pageIcons[cellIndex] = strayApp;
                        // pages.get(pageIndex) is grid page pageIndex + 1, because page 0 is the dock. With
                        // cellsPerPage 20, pageIndex = 0 and cellIndex = 3 gives position 23.
                        home.model.setItemPosition(strayApp, (1 + pageIndex)
                                * home.layoutConfig.maxIconsPerPage + cellIndex);
                        found = true;
                        break;
                    }

                    if (found) {
                        pos = pageIndex;
                        break;
                    }
                    pos = pageIndex;
                }

                // With no free cell on any page, a new page is added and the app takes its cell 0.
                // With 2 pages and 20 cells per page, the new page is at index 2, grid page 3, so
                // the position is 3 * 20 = 60.
                if (!found) {
                    AppItem newPage[] = addPage();
                    newPage[0] = strayApp;
                    home.model.setItemPosition(strayApp, pages.size()
                            * home.layoutConfig.maxIconsPerPage);
                    pos = -1 + pages.size();
                }
            }
        }

        AppUtils.logElapsed("handle_lost_apps", "handle_lost_apps_end");
        AppUtils.markTime("load_first_screen_icons");
        home.model.commitTransaction();
        home.model.transaction = null;
        // Mode 1 returns without rendering icons or publishing pages; onPostExecute updates the
        // existing page views from pages.
        switch (mode) {
            case 1 :
            default :
                return null;

            case 2 :
            case 0 :
                // A currentPage of 0 becomes 1. A currentPage of 5 with 3 pages becomes 3.
                currentPage = Math.min(Math.max(currentPage, 1), pages
                        .size());
                // On a first launch the dock icons were already queued above, so only after that
                // case are the dock and the current page queued here.
                if (!home.firstLaunch) {
                    for (int dockIndex = 0; dockIndex < icons.length; dockIndex++) {
                        if (icons[dockIndex] != null)
                            iconTasks.add(IconRenderer
                                    .submitIconTask(icons[dockIndex]));
                    }

                    for (AppItem pageApp : (AppItem[]) pages
                            .get(currentPage - 1)) {
                        if (pageApp != null)
                            iconTasks.add(IconRenderer
                                    .submitIconTask(pageApp));
                    }

                }
                // wait until the queued icons are rendered
                for (Iterator taskIterator = iconTasks.iterator(); taskIterator
                        .hasNext();) {
                    Future future = (Future) taskIterator.next();
                    // A failed or interrupted render is only logged, and the remaining Futures are
                    // still awaited.
                    try {
                        future.get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
                // Each page is sent with action code 0, its index and its cell array.
                // onProgressUpdate runs these in order, so the views are added in page order.
                for (int publishedPage = 0; publishedPage < pages.size(); publishedPage++)
                    publishProgress(new Object[] { Integer.valueOf(0),
                            Integer.valueOf(publishedPage),
                            pages.get(publishedPage) });

                home.model.resetAppIcons();
                AppUtils.logElapsed("load_first_screen_icons",
                        "load_first_screen_icons_end");
                AppUtils.logElapsed("doinbackg", "doinbackg_end");
                return null;
        }
    }


    /**
     * Sends one "apks" event per item that is not null, not frozen and not hovering. The value is
     * "package/class"; for example, a component com.example/.Main gives
     * "com.example/com.example.Main".
     */
    private void reportAppLaunches(Vector appItems) {
        Iterator iterator;
        iterator = appItems.iterator();
        AppItem appinfo;
        do {
            if (!iterator.hasNext()) {
                break;
            }
            appinfo = (AppItem) iterator.next();

            if (appinfo == null || appinfo.frozen || appinfo.hovering)
                continue;
            // Any exception for one item, such as an intent without a component, is caught so the
            // remaining items are still reported.
            try {
                ComponentName componentname = appinfo.intent.getComponent();
                String flattened = (new StringBuilder(String.valueOf(componentname
                        .getPackageName()))).append("/")
                        .append(componentname.getClassName()).toString();
                if (!TextUtils.isEmpty(flattened)) {
                    HashMap eventValues = new HashMap<String, String>();
                    eventValues.put("pkg_cls", flattened);

                    MobclickAgent.onEventValue(home,
                            "apks", eventValues, 0);

                }
            } catch (Exception reportFailure) {

            }
        } while (true);

    }

    /**
     * Reports how many activities answer the HOME intent, both as a string value and as the event
     * count, and then checks each of their packages against the known launcher list.
     */
    private void reportHomeApps() {
        PackageManager packageManager;
        Intent intent;
        List list;
        packageManager = ((Home) homeRef.get()).getPackageManager();
        intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.HOME");
        list = packageManager.queryIntentActivities(intent, 0);
        HashMap eventValues = new HashMap();
        eventValues.put("count", (new StringBuilder("")).append(list.size())
                .toString());
        MobclickAgent.onEventValue(Application.getInstance(), "launcher_count",
                eventValues, list.size());
        Iterator iterator = list.iterator();
        do {
            if (!iterator.hasNext())
                break;
            String homePackage = ((ResolveInfo) iterator.next()).activityInfo.packageName;
            if (!TextUtils.isEmpty(homePackage))
                reportLauncherInstalled(homePackage);
        } while (true);

    }

    /**
     * The first entry that matches picks the event name by its index, and the loop ends there. A
     * package that matches no entry sends nothing.
     */
    private void reportLauncherInstalled(String launcherPackage) {
        for (int i = 0; i < Str_LauncherPackages.length; i++) {

            if (!launcherPackage.equals(Str_LauncherPackages[i])) {
                continue;
            }

            String eventName = "";
            switch (i) {
                case 0:
                    eventName = "has_apus_launcher";
                    break;

                case 1:
                    eventName = "has_go_launcher";
                    break;

                case 2:
                    eventName = "has_solo_launcher";
                    break;

                case 3:
                    eventName = "has_zero_launcher";
                    break;
            }
            if (!TextUtils.isEmpty(eventName))
                MobclickAgent.onEvent(Application.getInstance(), eventName);
            break;
        }

    }

    /**
     * Together with 4 * maxIconsPerPage it sets the last cell given to loose apps; later loose
     * apps go into the no-category folder.
     */
    private static int NON_CATEGORY_MAX = 12;
    /**
     * Runs only on a first launch, inside one model transaction. Apps with a saved position keep
     * it. Non-action apps are sorted into category folders, hovering apps go into the recently
     * folder, and everything else is placed cell by cell after the folders. Events with the
     * resulting counts are sent afterwards.
     */
    private static void arrangeApps(Home home, Vector appItems, ArrayList list) {
        home.model.beginTransaction();
        FolderItem toolsFolder = home.model.createFolder(home.getString(R.string.k_tools));
        FolderItem gamesFolder = home.model.createFolder(home.getString(R.string.k_games));
        FolderItem noCategoryFolder = home.model.createFolder(home.getString(R.string.k_folder_no_category));
        FolderItem commonFolder = home.model.createFolder(home.getString(R.string.k_folder_common));
        FolderItem socialFolder = home.model.createFolder(home.getString(R.string.k_folder_sociality));
        FolderItem mediaFolder = home.model.createFolder(home.getString(R.string.k_folder_media));
        FolderItem lifeFolder = home.model.createFolder(home.getString(R.string.k_folder_life));
        FolderItem recentlyFolder = home.model.createFolder(home.getString(R.string.k_folder_recently));
        // Folders start at the first cell of grid page 2; with maxIconsPerPage 20 that is position
        // 40.
        int nextCell = 2 * home.layoutConfig.maxIconsPerPage;
        ArrayList looseApps;
        int looseCell;
        String pkgName;
        String className;
        boolean isComponent;
        int itemPos;
        int pos;
        AppItem looseApp;


        looseApps = new ArrayList();

        for (int appIndex = 0; appIndex < appItems.size(); appIndex++) {
            AppItem appinfo = (AppItem) appItems.get(appIndex);
            if (appinfo == null) {
                continue;
            }
            pkgName = appinfo.getPackageName();
            className = appinfo.getClassName();
            isComponent = !(appinfo instanceof ActionItem);
            // Only a result above 0 counts as a saved position, so a saved position of 0 is
            // treated as no saved position.
            if ((itemPos = home.findSavedPosition(appinfo, Home.sharedRegistry)) > 0) {
                home.model.setItemPosition(appinfo, itemPos);
                list.add(IconRenderer.submitIconTask(appinfo));
            } else {
                AppCategory category = AppCategories.getCategory(className, home, true);
                // Action items skip every category branch, so they always end up among the loose
                // apps.
                if (isComponent && category == AppCategory.TOOL) {
                    pos = toolsFolder.insertItem(appinfo);
                    home.model.putApp(pkgName, className, toolsFolder.folderId, pos);
                } else if (isComponent && category == AppCategory.GAME) {
                    pos = gamesFolder.insertItem(appinfo);
                    home.model.putApp(pkgName, className, gamesFolder.folderId, pos);
                } else if (isComponent && category == AppCategory.COMMON) {
                    pos = commonFolder.insertItem(appinfo);
                    home.model.putApp(pkgName, className, commonFolder.folderId, pos);
                } else if (isComponent && category == AppCategory.LIFE) {
                    pos = lifeFolder.insertItem(appinfo);
                    home.model.putApp(pkgName, className, lifeFolder.folderId, pos);
                } else if (isComponent && category == AppCategory.MEDIA) {
                    pos = mediaFolder.insertItem(appinfo);
                    home.model.putApp(pkgName, className, mediaFolder.folderId, pos);
                } else if (isComponent && category == AppCategory.SOCIALITY) {
                    pos = socialFolder.insertItem(appinfo);
                    home.model.putApp(pkgName, className, socialFolder.folderId, pos);
                } else if (isComponent && appinfo.hovering) {
                    pos = recentlyFolder.insertItem(appinfo);
                    home.model.putApp(pkgName, className, recentlyFolder.folderId, pos);
                } else {
                    looseApps.add(appinfo);
                }
            }
        }

        // Only non-empty folders are placed, in this fixed order and in consecutive cells. If only
        // tools and media have members, with maxIconsPerPage 20 they land at 40 and 41.
        if (toolsFolder.getCount() > 0) {
            home.model.setItemPosition(toolsFolder, nextCell++);
        }
        if (gamesFolder.getCount() > 0) {
            home.model.setItemPosition(gamesFolder, nextCell++);
        }
        if (commonFolder.getCount() > 0) {
            home.model.setItemPosition(commonFolder, nextCell++);
        }
        if (mediaFolder.getCount() > 0) {
            home.model.setItemPosition(mediaFolder, nextCell++);
        }
        if (socialFolder.getCount() > 0) {
            home.model.setItemPosition(socialFolder, nextCell++);
        }
        if (lifeFolder.getCount() > 0) {
            home.model.setItemPosition(lifeFolder, nextCell++);
        }
        if (recentlyFolder.getCount() > 0) {
            home.model.setItemPosition(recentlyFolder, nextCell++);
        }
        // uncategorized apps start one cell after the folders
        looseCell = nextCell + 1;

        int looseCount = looseApps.size();
        for (int looseIndex = 0; looseIndex < looseCount; looseIndex++) {
            looseApp = (AppItem) looseApps.get(looseIndex);
            pkgName = looseApp.getPackageName();
            className = looseApp.getClassName();
        	// Every pinned app is given nextCell, the cell left free between the folders and the
        	// loose apps, and looseCell does not advance for it.
        	if (Home.sharedRegistry.isPinned(pkgName, className))
            {
                home.model.setItemPosition(looseApp, nextCell);
            }
            else
            {
                // once the limit is reached the rest goes into the no-category folder
                if(looseCell == NON_CATEGORY_MAX + 4 * home.layoutConfig.maxIconsPerPage)
                {
                    pos = noCategoryFolder.insertItem(looseApp);
                    home.model.putApp(pkgName, className, noCategoryFolder.folderId, pos);
                } else
                {
                    home.model.setItemPosition(looseApp, looseCell);
                }
                if(looseCell < NON_CATEGORY_MAX + 4 * home.layoutConfig.maxIconsPerPage)
                    looseCell++;
            }
        }

        // The no-category folder is placed at looseCell, which equals the limit whenever that
        // folder received an app.
        if(noCategoryFolder.getCount() > 0)
            home.model.setItemPosition(noCategoryFolder, looseCell);
        looseApps.clear();
        home.model.commitTransaction();
        home.model.transaction = null;
        HashMap eventValues = new HashMap();
        eventValues.put("count", (new StringBuilder("")).append(Home.allAppCount).toString());
        MobclickAgent.onEventValue(home, "event_all_app", eventValues, Home.allAppCount);
		// gameCount is a static on Home, so it is kept after this task ends.
		Home.gameCount = gamesFolder.getCount();
        MobclickAgent.onEventValue(home, "event_games", null, Home.gameCount);
        // looseCount is reported as is, and the next event uses integer division: 30 loose apps
        // out of 120 gives 25.
        MobclickAgent.onEventValue(home, "no_category", null, looseCount);
        // looseCount counts pinned apps as well as uncategorized ones.
        MobclickAgent.onEventValue(home, "no_category_percentage", null, looseCount * 100 / Home.allAppCount);

    }

    /**
     * Clears the activity's reference to this task when it is cancelled, if the activity still
     * exists.
     */
    @Override
    protected final void onCancelled()
    {
        Home home = (Home)homeRef.get();
        if(home != null)
            home.appLoader = null;
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        // The callback is taken and cleared before anything else, so it runs at most once, and
        // only in modes 0 and 2.
        Runnable pendingCallback = finishCallback;
        finishCallback = null;
        Home home = (Home)homeRef.get();
        if(home != null)
        {
        	if (Home.loadingDialog != null && Home.loadingDialog.isShowing()){
				Home.loadingDialog.dismiss();
			}
            home.appLoader = null;
            // pages is null when doInBackground returned early, so nothing is applied to the UI in
            // that case.
            if(!home.isFinishing() && pages != null)
            {
                home.dockBar.setIcons(icons);
                home.dockBar.setPages(pages.size());
                home.dockBar.setCurrentPage(0);
                BitmapUtils.scale = home.iconScale;
                home.dockBar.invalidate();
                if(pages.size() == 0)
                    return;
                switch(mode)
                {

                // The dock is set again through a fresh get(), and the page views are then brought
                // in line with the new page list.
                case 1:
                    home = (Home)homeRef.get();
                    if(home != null)
                    {
                        home.dockBar.setIcons(icons);
                        home.dockBar.setPages(pages.size());
                        home.dockBar.invalidate();
                        // With pageWidth 1080 and 3 pages, lastPageX is 3240. A scroll past that
                        // point cancels any editing and snaps back to 3240.
                        int scrollX = home.pageContainer.getScrollX();
                        int lastPageX = pages.size() * home.pageWidth;
                        if(scrollX > lastPageX)
                        {
                            if(home.isEditing())
                                home.editController.cancel();
                            home.pageScrollView.scrollTo(lastPageX, 0);
                        }
                        // drop surplus pages, then add missing ones
                        for(int childCount = home.pageContainer.getChildCount() - 2; pages.size() < childCount; childCount = home.pageContainer.getChildCount() - 2)
                        {
                            SpringBoardPage surplusPage = home.getPage(childCount);
                            surplusPage.destroy(false);
                            home.pageContainer.removeViewAt(childCount);
                        }

                        // New page views are added until there is one per pages entry.
                        for(; pages.size() > home.pageContainer.getChildCount() - 2; home.addPage());
                        for(int l = 0; l < pages.size(); l++)
                        {
                            SpringBoardPage springboardpage = home.getPage(l + 1);
                            // View l + 1 shows pages[l], because view 0 is not a springboard page.
                            springboardpage.setIcons((AppItem[])pages.get(l), true);
                            springboardpage.dirty();
                        }

                    }
                    break;
                    case 0:
                    case 2:
                    default:
                        // In these modes the page views were already built in onProgressUpdate, so
                        // the arrays are released here.
                        pages.clear();
                        pages = null;
                        home.reportAppsToRecommend();
                        if(pendingCallback != null)
                            pendingCallback.run();
                        break;
                }
            }
        }
    }

    /**
     * Action code 0 builds and inserts a page view from the array in params[2]. Action code 1
     * marks the existing page at index params[1] as dirty.
     */
    @Override
    protected final void onProgressUpdate(Object params[])
    {
        Home home = (Home)homeRef.get();
        if(home != null)
            switch((Integer)params[0])
            {
            case 0:
                if(Home.loadingDialog != null && Home.loadingDialog.isShowing())
                {
                    Home.loadingDialog.dismiss();
                    AppUtils.logElapsed("progress_show", "progress_show_end");
                }
                AppItem pageIcons[] = (AppItem[])params[2];

				int shadowType = 1;
                // The hideShadow preference turns shadows off (type 0); without it, shadow type 1
                // is used.
                if(home.preferences.getBoolean("hideShadow", false))
                    shadowType = 0;
                LinearLayout linearlayout = home.pageContainer;
                int page_width = home.pageWidth;
                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                        page_width, LinearLayout.LayoutParams.MATCH_PARENT);
                SpringBoardPage loadedPage = new SpringBoardPage(home);
                loadedPage.init(home.layoutConfig, home.iconLoader, home.pageContainer, home.folderLayer, home.cellWidth, home.cellHeight);
                loadedPage.setShadowType(shadowType);
                loadedPage.setIcons(pageIcons, true);
                // Each page is inserted before the last child, so that child stays last and pages
                // keep the order in which they were published.
                linearlayout.addView(loadedPage, linearlayout.getChildCount() - 1, layoutparams);

                BitmapUtils.scale = home.iconScale;
                PageScrollView scrollView = home.pageScrollView;
                // If Home reports no pages after the insert, the activity is finished rather than
                // shown empty.
                if (home.getPageCount() <= 0) {
					home.finish();
				} else {
					switch (mode) {
					case 0:
					case 2:
						// Page view 0 is not a springboard page, so currentPage 1 scrolls one page
						// width in.
						scrollView.scrollTo(currentPage * page_width, 0);
						scrollView.setVisibility(View.VISIBLE);
						home.showPages();
						home.dockBar.setVisibility(View.GONE);
						home.onPagesShown();
						break;
					case 1:
						break;
					}
				}
                // Called once for every published page, whatever the mode.
                home.onPageLoaded();
                break;

            case 1:
                home.getPage(((Integer)params[1]).intValue()).dirty();
                break;
            }
    }
}
