package com.weldator.iosapp.kulauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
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

public final class HomeAppLoader extends AsyncTask {


    private WeakReference homeRef;
    final Home home;
    public int currentPage;
    private AppItem[] icons;
    private Vector pages;
    public Runnable finishCallback;
    private int mode;
    private final String[] Str_LauncherPackages = { "com.apusapps.launcher",
			"com.gau.go.launcherex", "home.solo.launcher.free",
			"com.zeroteam.zerolauncher" };

    /**
     * The activity reached through homeRef is held weakly, so a finished activity can be released
     * while the task runs. mode 1 reloads into the vector and map passed as parameters. Modes 0
     * and 2 build from scratch and publish pages.
     */
    public HomeAppLoader(Home home, Home home1, int i)
    {
        super();
        this.home = home;
        homeRef = new WeakReference(home1);
        mode = i;
    }

    /**
     * A page has rowCount * columnCount cells, so 5 rows of 4 columns give 20 cells.
     */
    private AppItem[] addPage()
    {
        int i = ((Home) homeRef.get()).layoutConfig.columnCount;
        AppItem pageIcons[] = new AppItem[((Home)homeRef.get()).layoutConfig.rowCount * i];
        pages.add(pageIcons);
        return pageIcons;
    }

    /**
     * Grows pages to at least i entries and never shrinks it. For i of 0 or less it does nothing.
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
        if(Home.loadingDialog != null && !Home.loadingDialog.isShowing())
            Home.loadingDialog.show();
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        AppUtils.markTime("doinbackg");
        Home home = (Home)homeRef.get();
        // If the activity is gone or finishing, nothing is loaded. The filter loop checks for
        // finishing again on every item.
        if (home == null || home.isFinishing())
            return null;
        PackageManager packagemanager = home.getPackageManager();
        Vector vector;
        HashMap hashmap;
        if(mode == 1)
        {
            vector = (Vector)params[0];
            hashmap = (HashMap)params[1];
        } else
        {
            vector = new Vector();
            hashmap = new HashMap();
        }
        ArrayList arraylist = new ArrayList(25);
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        List list1 = packagemanager.queryIntentActivities(intent, 0);
        AppUtils.logElapsed("loading", "query all launcher intent");
        Home.allAppCount = list1.size();
        Intent link = new Intent("Weldator.intent.MYSETTINGS");
        // The launcher's own entries are added only when they resolve inside this package.
        link.setPackage(((Home) homeRef.get()).getPackageName());
        List<ResolveInfo> link1 = packagemanager.queryIntentActivities(link, 0);
        if (link1 != null)
            list1.addAll(link1);
        if (!this.home.layoutConfig.hideSingleHand) {
            Intent link4 = new Intent("Weldator.intent.SINGLEHAND");
            link4.setPackage(((Home) homeRef.get()).getPackageName());
            List<ResolveInfo> link5 = packagemanager
                    .queryIntentActivities(link4, 0);
            if (link5 != null)
                list1.addAll(link5);
        }
        Intent link2 = new Intent("Weldator.intent.THEME_STORE");
        link2.setPackage(((Home) homeRef.get()).getPackageName());
        List<ResolveInfo> link3 = packagemanager.queryIntentActivities(link2, 0);
        if (link3 != null)
            list1.addAll(link3);
        Intent link6 = new Intent().setClassName((Context) homeRef.get(),"com.umobi.android.embedbrowser.EmbedBrowserActivity");
        link3 = packagemanager.queryIntentActivities(link6, 0);
        list1.addAll(link3);

        AppUtils.logElapsed("doinbackg", "ready");
        AppUtils.markTime("filterapps");
        int k = 0;
        do
        {
            if(k >= list1.size())
				break;
            if(home.isFinishing())
                return null;
            ResolveInfo resolveinfo = (ResolveInfo)list1.get(k);
            ActivityInfo activityinfo = resolveinfo.activityInfo;
            String s = activityinfo.packageName;
            String s1 = activityinfo.name;
            if(!AppFilter.isExcluded(s1) && !Home.sharedRegistry.isHidden(s, s1))
            {
                // on reload, skip apps that are already known
                boolean bool = false;
                if(mode == 1)
                {
                    int j = 0;
                    do
                    {
                        if(j >= vector.size())
                            break;
                        if(vector.get(j) != null && ((AppItem)vector.get(j)).equals(resolveinfo))
                        {
                            bool = true;
                            break;
                        }
                        j++;
                    } while(true);
                }
                if(!bool)
                    vector.add(home.createAppItem(resolveinfo, packagemanager, false, mode == 1));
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
        Iterator iterator4 = home.model.getFolderIds().iterator();
        do
        {
            if(!iterator4.hasNext())
                break;
            Long long1 = (Long)iterator4.next();
            boolean flag = false;
            if(mode == 1)
            {
                int l1 = 0;
                do
                {
                    if(l1 >= vector.size())
                        break;
                    if(((AppItem)vector.get(l1)).equals(long1))
                    {
                        flag = true;
                        break;
                    }
                    l1++;
                } while(true);
            }
            if(!flag)
            {
                ActionItem actionItem = home.model.getShortcutInfo(long1.longValue(), home.layoutConfig);
                if(actionItem != null)
                {
                    Intent shortcutIntent = actionItem.intent;
                    boolean flag1;
                    // A recommendAlone shortcut is skipped unless its recommendstate is 3 or 4. Of
                    // the rest, only CleanMemoryItem and FlipIconDrawer shortcuts with an intent
                    // are added; any other shortcut type is ignored here.
                    if(shortcutIntent != null && "recommendAlone".equals(shortcutIntent.getStringExtra("type")) && shortcutIntent.getIntExtra("recommendstate",0) != 3 && shortcutIntent.getIntExtra("recommendstate",0) != 4)
                        flag1 = true;
                    else
                        flag1 = false;
                    if(!flag1)
                    {
                        if(shortcutIntent != null && actionItem instanceof CleanMemoryItem)
                        {
                            actionItem.initialize(home, "", home.model, "cleanMemory");
                            vector.add(actionItem);
                        } else
                        if(shortcutIntent != null && actionItem instanceof FlipIconDrawer)
                        {
                            actionItem.initialize(home, "", home.model, "weather");
                            vector.add(actionItem);
                        }
                    }
                }
            }
        } while(true);
        AppUtils.logElapsed("handle_shortcut", "handle_shortcut_end");
        AppUtils.markTime("first_launcher");
        // Only the first dockCount dock cells can be filled. Larger positions on page 0 are
        // ignored.
        icons = new AppItem[((Home)homeRef.get()).layoutConfig.dockCapacity];

        // The first-launch layout runs only when the model has no apps and this is not a reload.
        // It writes the dock and the category folders into the model once.
        boolean isEmpty = home.model.getAppCount() <= 0;
        if (isEmpty && mode != 1) {
            home.firstLaunch = true;
            DockBar.fillDockIcons(vector, icons, Home.sharedRegistry);
            home.model.beginTransaction();
            int n = 0;
            for (int j1 = 0; j1 < icons.length; j1++) {
                AppItem icon = icons[j1];
                if (icon != null) {
                    arraylist.add(IconRenderer.submitIconTask(icon));
                    // Dock positions are numbered consecutively over the non-null icons, so gaps
                    // left by fillDockIcons are closed up.
                    home.model.setItemPosition(icon, n);
                    n++;
                }

            }

            home.model.commitTransaction();
            home.model.transaction = null;
            arrangeApps(home, vector, arraylist);
            // Analytics failures are swallowed so they cannot abort loading.
            try {
                reportHomeApps();
                reportAppLaunches(vector);
            } catch (Exception exception) {
            }

        } else {
            home.firstLaunch = false;
        }
        AppUtils.logElapsed("first_launcher", "first_launcher_end");

        AppUtils.markTime("handle_folder");
        pages = new Vector();
        ensurePages(1);
    	Iterator iterator5 = home.model.getFolderInfos().iterator();
    	do {
            if (!iterator5.hasNext())
                break;
            ObjectPair pl = (ObjectPair) iterator5.next();
            int pos = ((Integer) pl.second).intValue();
            if (pos >= 0) {

                FolderItem foldinfo = (FolderItem) pl.first;
                // On reload the caller's map holds the folder objects already shown, so those
                // instances are reused instead of the copies read from the model. Every placed
                // folder is recorded, because only recorded folders take apps in the next step.
                if (hashmap.containsKey(foldinfo.folderId)) {
                    FolderItem foldinfo1 = (FolderItem) hashmap
                            .get(foldinfo.folderId);
                    foldinfo = foldinfo1;
                }

                // page 0 is the dock, the rest are springboard pages
                int n = pos / home.layoutConfig.maxIconsPerPage;
                int i1 = pos % home.layoutConfig.maxIconsPerPage;
                if (n != 0) {
                    if (i1 >= 0) {
                        ensurePages(n);
                        // Springboard page n is stored at pages index n - 1. With cellsPerPage 20,
                        // position 45 gives page 2, cell 5, which is pages.get(1)[5].
                        AppItem pageIcons[] = (AppItem[]) pages.get(n - 1);
                        // If the cell is taken the folder is left off the grid and not recorded,
                        // so apps saved inside it are treated as loose apps.
                        if (pageIcons[i1] == null) {
                            pageIcons[i1] = foldinfo;
                            hashmap.put(foldinfo.folderId, foldinfo);
                        }
                    } else {
                        hashmap.put(foldinfo.folderId, foldinfo);
                    }

                } else if (i1 >= 0 && i1 < icons.length && icons[i1] == null) {
                    icons[i1] = foldinfo;
                    hashmap.put(foldinfo.folderId, foldinfo);
                }
            }
        } while (true);

        AppUtils.logElapsed("handle_folder", "handle_folder_end");
        AppUtils.markTime("app_into_folder");
        for (int j2 = 0; j2 < vector.size(); j2++) {
            AppItem appinfo = (AppItem) vector.get(j2);
            if (appinfo != null) {
                CellPosition cellposition = home.model.getItemPosition(appinfo);
                boolean flag3;
                // A position with a folder id and a non-negative location means "inside that
                // folder". If that folder was not placed above, the app stays in the vector and is
                // later put in a free cell.
                if (cellposition != null) {
                    if (cellposition.id >= 0L && cellposition.location >= 0) {
                        flag3 = false;
                        FolderItem foldinfo2 = (FolderItem) hashmap
                                .get(cellposition.id);
                        if (foldinfo2 != null) {
                            // The folder icon cache is cleared so the folder is redrawn with the
                            // new member. The vector slot is nulled even when the folder already
                            // holds the item, so the app is never also placed on a page.
                            if (!foldinfo2.containsItem(appinfo)) {
                                appinfo.folderRank = cellposition.location;
                                foldinfo2.setItemAt(cellposition.location,
                                        appinfo);
                                foldinfo2.bitmap = null;
                            }
                            vector.set(j2, null);
                        }
                    } else {
                        flag3 = true;
                    }
                } else {
                    flag3 = false;
                }
                // location 0x80000000 is Integer.MIN_VALUE; such an app is neither placed nor
                // removed here, so it stays in the vector and is given the first free cell further
                // down.
                if (flag3 && cellposition.location != 0x80000000) {
                    // A negative location drops the app from the grid, except recommendAlone and
                    // cleanMemory action items, which stay in the vector and are placed as
                    // leftover apps.
                    if (cellposition.location < 0) {
                        if (appinfo instanceof ActionItem) {
                            String s2 = appinfo.intent.getStringExtra("type");
                            if (("recommendAlone".equals(s2) || "cleanMemory"
                                    .equals(s2)))
                                continue;
                        }
                        vector.set(j2, null);
                    } else {
                        int k2 = cellposition.location / home.layoutConfig.maxIconsPerPage;
                        int l2 = cellposition.location % home.layoutConfig.maxIconsPerPage;
                        if (k2 != 0) {
                            ensurePages(k2);
                            AppItem pageIcons[] = (AppItem[]) pages.get(k2 - 1);
                            // An occupied or out-of-range cell leaves the app in the vector, so it
                            // falls through to the leftover placement below.
                            if (l2 < pageIcons.length && pageIcons[l2] == null) {
                                pageIcons[l2] = appinfo;
                                vector.set(j2, null);
                            }
                        } else if (l2 < icons.length && icons[l2] == null) {
                            icons[l2] = appinfo;
                            vector.set(j2, null);
                        }
                    }
                }
            }
        }

        AppUtils.logElapsed("app_into_folder", "app_into_folder_end");
        AppUtils.markTime("dele_empty_on_folder");
        for (Iterator iterator8 = hashmap.values().iterator(); iterator8
                .hasNext();) {
            FolderItem foldinfo3 = (FolderItem) iterator8.next();
            // Folders are compacted before the count check, so a folder whose members all went
            // elsewhere is seen as empty. It is dropped from the cache under the model's write
            // lock, and the stored record is removed through the model's posted task.
            foldinfo3.compact();
            if (foldinfo3.getCount() == 0) {
                LauncherModel launchermodel = home.model;
                Long long2 = foldinfo3.folderId;
                Lock lock = launchermodel.lock.writeLock();
                lock.lock();
                launchermodel.folderCache.remove(long2.longValue());
                lock.unlock();
                launchermodel.post(new FolderRemover(launchermodel, long2
                        .longValue()));
            }
        }

        AppUtils.logElapsed("dele_empty_on_folder", "dele_empty_on_folder_end");
        AppUtils.markTime("handle_lost_apps");
        // In reload mode this also empties the map the caller passed in.
        hashmap.clear();
        home.model.beginTransaction();
        // place the remaining apps in the first free cell, starting from the last page used
        int pos = 0;
        for (int m2 = 0; m2 < vector.size(); m2++) {
            AppItem appinfo1 = (AppItem) vector.get(m2);
            if (appinfo1 != null) {
                boolean flag4;
                int j3;
                // The search resumes at the last page that took an app, so earlier pages are not
                // scanned again for later apps.
                for (j3 = pos, flag4 = false;; j3++) {
                    if (j3 >= pages.size())
                        break;
                    AppItem pageIcons[] = (AppItem[]) pages.get(j3);
                    for (int k3 = 0; k3 < pageIcons.length; k3++) {
                        if (pageIcons[k3] != null)
                            continue;
                        pageIcons[k3] = appinfo1;
                        // pages.get(j3) is grid page j3 + 1, because page 0 is the dock. With
                        // cellsPerPage 20, j3 = 0 and k3 = 3 gives position 23.
                        home.model.setItemPosition(appinfo1, (1 + j3)
                                * home.layoutConfig.maxIconsPerPage + k3);
                        flag4 = true;
                        break;
                    }

                    if (flag4) {
                        pos = j3;
                        break;
                    }
                    pos = j3;
                }

                if (!flag4) {
                    AppItem newPage[] = addPage();
                    newPage[0] = appinfo1;
                    // After addPage, pages.size() is the new page's grid index, so this is its
                    // cell 0. With two pages before and cellsPerPage 20, the new page holds 3
                    // pages and the position is 60.
                    home.model.setItemPosition(appinfo1, pages.size()
                            * home.layoutConfig.maxIconsPerPage);
                    pos = -1 + pages.size();
                }
            }
        }

        AppUtils.logElapsed("handle_lost_apps", "handle_lost_apps_end");
        AppUtils.markTime("load_first_screen_icons");
        home.model.commitTransaction();
        home.model.transaction = null;
        // A reload renders and publishes nothing here; onPostExecute applies its pages to the
        // existing views.
        switch (mode) {
            case 1 :
            default :
                return null;

            case 2 :
            case 0 :
                // pages always holds at least one page (ensurePages(1)), so this clamps
                // currentPage to 1..pages.size().
                currentPage = Math.min(Math.max(currentPage, 1), pages
                        .size());
                // On first launch the dock icons and saved-position apps were already queued;
                // otherwise the dock and the current page are queued now.
                if (!home.firstLaunch) {
                    for (int k2 = 0; k2 < icons.length; k2++) {
                        if (icons[k2] != null)
                            arraylist.add(IconRenderer
                                    .submitIconTask(icons[k2]));
                    }

                    for (AppItem appinfo2 : (AppItem[]) pages
                            .get(currentPage - 1)) {
                        if (appinfo2 != null)
                            arraylist.add(IconRenderer
                                    .submitIconTask(appinfo2));
                    }

                }
                // wait until the queued icons are rendered
                for (Iterator iterator12 = arraylist.iterator(); iterator12
                        .hasNext();) {
                    Future future = (Future) iterator12.next();
                    try {
                        future.get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
                // Each page is sent with progress type 0, and onProgressUpdate builds a view for
                // it.
                for (int l3 = 0; l3 < pages.size(); l3++)
                    publishProgress(new Object[] { Integer.valueOf(0),
                            Integer.valueOf(l3),
                            pages.get(l3) });

                home.model.resetAppIcons();
                AppUtils.logElapsed("load_first_screen_icons",
                        "load_first_screen_icons_end");
                AppUtils.logElapsed("doinbackg", "doinbackg_end");
                return null;
        }
    }


    private void reportAppLaunches(Vector vector) {
        Iterator iterator;
        iterator = vector.iterator();
        AppItem appinfo;
        do {
            if (!iterator.hasNext()) {
                break;
            }
            appinfo = (AppItem) iterator.next();

            // Frozen and hovering apps are not reported. A failure on one item, such as a missing
            // component, skips only that item.
            if (appinfo == null || appinfo.frozen || appinfo.hovering)
                continue;
            try {
                ComponentName componentname = appinfo.intent.getComponent();
                String s = (new StringBuilder(String.valueOf(componentname
                        .getPackageName()))).append("/")
                        .append(componentname.getClassName()).toString();
                if (!TextUtils.isEmpty(s)) {
                    HashMap link = new HashMap<String, String>();
                    link.put("pkg_cls", s);

                    MobclickAgent.onEventValue(home,
                            "apks", link, 0);

                }
            } catch (Exception exception2) {

            }
        } while (true);

    }

    private void reportHomeApps() {
        PackageManager packagemanager;
        Intent intent;
        List list;
        packagemanager = ((Home) homeRef.get()).getPackageManager();
        intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.HOME");
        // This counts every activity that handles the HOME intent, including this launcher.
        list = packagemanager.queryIntentActivities(intent, 0);
        HashMap hashmap = new HashMap();
        hashmap.put("count", (new StringBuilder("")).append(list.size())
                .toString());
        MobclickAgent.onEventValue(Application.getInstance(), "launcher_count",
                hashmap, list.size());
        Iterator iterator = list.iterator();
        do {
            if (!iterator.hasNext())
                break;
            String s = ((ResolveInfo) iterator.next()).activityInfo.packageName;
            if (!TextUtils.isEmpty(s))
                reportLauncherInstalled(s);
        } while (true);

    }

    private void reportLauncherInstalled(String s) {
        // The matched index selects the event name, so the switch cases must follow the array's
        // order. Only the first match is reported.
        for (int i = 0; i < Str_LauncherPackages.length; i++) {

            if (!s.equals(Str_LauncherPackages[i])) {
                continue;
            }

            String s1 = "";
            switch (i) {
                case 0:
                    s1 = "has_apus_launcher";
                    break;

                case 1:
                    s1 = "has_go_launcher";
                    break;

                case 2:
                    s1 = "has_solo_launcher";
                    break;

                case 3:
                    s1 = "has_zero_launcher";
                    break;
            }
            if (!TextUtils.isEmpty(s1))
                MobclickAgent.onEvent(Application.getInstance(), s1);
            break;
        }

    }

    private static int NON_CATEGORY_MAX = 12;
    private static void arrangeApps(Home home, Vector vector, ArrayList list) {
        home.model.beginTransaction();
        // All eight folders are created up front. Only the non-empty ones get a grid position
        // below, one cell each in this order.
        FolderItem toolsFolder = home.model.createFolder(home.getString(R.string.k_tools));
        FolderItem gamesFolder = home.model.createFolder(home.getString(R.string.k_games));
        FolderItem noCategoryFolder = home.model.createFolder(home.getString(R.string.k_folder_no_category));
        FolderItem commonFolder = home.model.createFolder(home.getString(R.string.k_folder_common));
        FolderItem socialFolder = home.model.createFolder(home.getString(R.string.k_folder_sociality));
        FolderItem mediaFolder = home.model.createFolder(home.getString(R.string.k_folder_media));
        FolderItem lifeFolder = home.model.createFolder(home.getString(R.string.k_folder_life));
        FolderItem recentlyFolder = home.model.createFolder(home.getString(R.string.k_folder_recently));
        // Folders start at cell 0 of grid page 2, the second springboard page, because page 0 is
        // the dock.
        int row1 = 2 * home.layoutConfig.maxIconsPerPage;
        ArrayList arraylist;
        int row1_cnt;
        String pkgName;
        String className;
        boolean isComponent;
        int itemPos;
        int pos;
        AppItem appinfo1;


        arraylist = new ArrayList();

        for (int i3 = 0; i3 < vector.size(); i3++) {
            AppItem appinfo = (AppItem) vector.get(i3);
            if (appinfo == null) {
                continue;
            }
            pkgName = appinfo.getPackageName();
            className = appinfo.getClassName();
            isComponent = !(appinfo instanceof ActionItem);
            // A saved position of 0 is not used here; only positive positions are restored.
            if ((itemPos = home.findSavedPosition(appinfo, Home.sharedRegistry)) > 0) {
                home.model.setItemPosition(appinfo, itemPos);
                list.add(IconRenderer.submitIconTask(appinfo));
            } else {
                AppCategory category = AppCategories.getCategory(className, home, true);
                // The first matching category wins. Action items always go to the uncategorized
                // list, and hovering apps go to the recent folder only if no category matched.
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
                    arraylist.add(appinfo);
                }
            }
        }

        if (toolsFolder.getCount() > 0) {
            home.model.setItemPosition(toolsFolder, row1++);
        }
        if (gamesFolder.getCount() > 0) {
            home.model.setItemPosition(gamesFolder, row1++);
        }
        if (commonFolder.getCount() > 0) {
            home.model.setItemPosition(commonFolder, row1++);
        }
        if (mediaFolder.getCount() > 0) {
            home.model.setItemPosition(mediaFolder, row1++);
        }
        if (socialFolder.getCount() > 0) {
            home.model.setItemPosition(socialFolder, row1++);
        }
        if (lifeFolder.getCount() > 0) {
            home.model.setItemPosition(lifeFolder, row1++);
        }
        if (recentlyFolder.getCount() > 0) {
            home.model.setItemPosition(recentlyFolder, row1++);
        }
        // uncategorized apps start one cell after the folders
        row1_cnt = row1 + 1;

        int rowCnt = arraylist.size();
        for (int rowSize = 0; rowSize < rowCnt; rowSize++) {
            appinfo1 = (AppItem) arraylist.get(rowSize);
            pkgName = appinfo1.getPackageName();
            className = appinfo1.getClassName();
        	if (Home.sharedRegistry.isPinned(pkgName, className))
            {
                // Pinned apps take the cell right after the last folder, which the uncategorized
                // counter skips.
                home.model.setItemPosition(appinfo1, row1);
            }
            else
            {
                // once the limit is reached the rest goes into the no-category folder
                if(row1_cnt == NON_CATEGORY_MAX + 4 * home.layoutConfig.maxIconsPerPage)
                {
                    pos = noCategoryFolder.insertItem(appinfo1);
                    home.model.putApp(pkgName, className, noCategoryFolder.folderId, pos);
                } else
                {
                    home.model.setItemPosition(appinfo1, row1_cnt);
                }
                if(row1_cnt < NON_CATEGORY_MAX + 4 * home.layoutConfig.maxIconsPerPage)
                    row1_cnt++;
            }
        }

        // The no-category folder takes the cell where the counter stopped. That cell is free
        // because no app was placed at the limit.
        if(noCategoryFolder.getCount() > 0)
            home.model.setItemPosition(noCategoryFolder, row1_cnt);
        arraylist.clear();
        home.model.commitTransaction();
        home.model.transaction = null;
        HashMap hashmap = new HashMap();
        hashmap.put("count", (new StringBuilder("")).append(Home.allAppCount).toString());
        MobclickAgent.onEventValue(home, "event_all_app", hashmap, Home.allAppCount);
		Home.gameCount = gamesFolder.getCount();
        MobclickAgent.onEventValue(home, "event_games", null, Home.gameCount);
        MobclickAgent.onEventValue(home, "no_category", null, rowCnt);
        // rowCnt counts pinned apps as well as uncategorized ones.
        MobclickAgent.onEventValue(home, "no_category_percentage", null, rowCnt * 100 / Home.allAppCount);

    }

    @Override
    protected final void onCancelled()
    {
        // Only the activity's reference to this loader is cleared.
        Home home = (Home)homeRef.get();
        if(home != null)
            home.appLoader = null;
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        // The callback is taken and cleared first, so it runs at most once.
        Runnable r = finishCallback;
        finishCallback = null;
        Home home = (Home)homeRef.get();
        if(home != null)
        {
        	if (Home.loadingDialog != null && Home.loadingDialog.isShowing()){
				Home.loadingDialog.dismiss();
			}
            home.appLoader = null;
            if(!home.isFinishing() && pages != null)
            {
                home.dockBar.setIcons(icons);
                home.dockBar.setPages(pages.size());
                home.dockBar.setCurrentPage(0);
                BitmapUtils.scale = home.iconScale;
                home.dockBar.invalidate();
                // After the chooser is updated, an empty page list leaves the views as they are
                // and the callback does not run.
                if(pages.size() == 0)
                    return;
                switch(mode)
                {

                case 1:
                    home = (Home)homeRef.get();
                    if(home != null)
                    {
                        home.dockBar.setIcons(icons);
                        home.dockBar.setPages(pages.size());
                        home.dockBar.invalidate();
                        int currentTop = home.pageContainer.getScrollX();
                        int tPage = pages.size() * home.pageWidth;
                        // If the view is scrolled past the new last page, editing is cancelled and
                        // the view scrolls back first.
                        if(currentTop > tPage)
                        {
                            if(home.isEditing())
                                home.editController.cancel();
                            home.pageScrollView.scrollTo(tPage, 0);
                        }
                        // drop surplus pages, then add missing ones
                        for(int childCount = home.pageContainer.getChildCount() - 2; pages.size() < childCount; childCount = home.pageContainer.getChildCount() - 2)
                        {
                            SpringBoardPage form = home.getPage(childCount);
                            form.destroy(false);
                            home.pageContainer.removeViewAt(childCount);
                        }

                        for(; pages.size() > home.pageContainer.getChildCount() - 2; home.addPage());
                        for(int l = 0; l < pages.size(); l++)
                        {
                            SpringBoardPage springboardpage = home.getPage(l + 1);
                            springboardpage.setIcons((AppItem[])pages.get(l), true);
                            springboardpage.dirty();
                        }

                    }
                    break;
                    case 0:
                    case 2:
                    default:
                        // In modes 0 and 2 the pages were already built through progress updates,
                        // so the data is released here.
                        pages.clear();
                        pages = null;
                        home.reportAppsToRecommend();
                        if(r != null)
                            r.run();
                        break;
                }
            }
        }
    }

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
                if(home.preferences.getBoolean("hideShadow", false))
                    shadowType = 0;
                LinearLayout linearlayout = home.pageContainer;
                int page_width = home.pageWidth;
                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                        page_width, -1);
                SpringBoardPage sprintboardpage = new SpringBoardPage(home);
                sprintboardpage.init(home.layoutConfig, home.iconLoader, home.pageContainer, home.folderLayer, home.cellWidth, home.cellHeight);
                sprintboardpage.setShadowType(shadowType);
                sprintboardpage.setIcons(pageIcons, true);
                // The new page goes in before the last child, after the pages added so far.
                linearlayout.addView(sprintboardpage, linearlayout.getChildCount() - 1, layoutparams);

                BitmapUtils.scale = home.iconScale;
                PageScrollView scrollView = home.pageScrollView;
                // With no pages to show the activity is finished.
                if (home.getPageCount() <= 0) {
					home.finish();
				} else {
					switch (mode) {
					case 0:
					case 2:
						// Page view 0 is not a springboard page, so currentPage 1 scrolls one page
						// width in. 0 and 8 are View.VISIBLE and View.GONE.
						scrollView.scrollTo(currentPage * page_width, 0);
						scrollView.setVisibility(0);
						home.showPages();
						home.dockBar.setVisibility(8);
						home.onPagesShown();
						break;
					case 1:
						break;
					}
				}
                home.onPageLoaded();
                break;

            case 1:
                // Type 1 only marks an existing page for redraw. This class never sends it.
                home.getPage(((Integer)params[1]).intValue()).dirty();
                break;
            }
    }
}
