/*
 * Builds a picker of wallpaper sources. It asks the package manager for three groups: this app's
 * own set-wallpaper activities, set-wallpaper activities from every app, and GET_CONTENT image
 * pickers. It then prunes them and shows each non-empty group in its own ResolverListView through
 * an AppListAdapter. onCreate must run all three queries before removeDuplicateInfos, which
 * rewrites the image and wallpaper lists in place, and only then build the adapters. Tapping a row
 * launches the chosen activity explicitly; a picked image comes back through onActivityResult and
 * is previewed in a WallpaperChooserDialog.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.weldator.common.activity.BaseActivity;
import com.weldator.common.view.CommonTitleBar;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.ResolverListView;
import com.weldator.iosapp.kulauncher.WallpaperChooserDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChooserForWpActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    private CommonTitleBar titleBar;
    
    private View liveWallpaperButton;
    private View localWallpaperButton;

    private ResolverListView wallpaperList;
    private ResolverListView imageList;
    private ResolverListView liveWallpaperList;
    
    private LinearLayout wallpaperSection;
    private LinearLayout imageSection;
    private LinearLayout liveWallpaperSection;

    private AppListAdapter imageAdapter;
    private AppListAdapter wallpaperAdapter;
    private AppListAdapter liveWallpaperAdapter;

    private WallpaperChooserDialog imageDialog;
    
    /**
     * Starts as an empty list so that, on versions where the own-package query is skipped, the
     * emptiness check in onCreate still works and this section gets no adapter.
     */
    private List setWallpaperInfos = new ArrayList();
    private List imageInfos = new ArrayList();
    /**
     * Assigned in onCreate before removeDuplicateInfos dereferences it, so nothing may read it
     * earlier.
     */
    private List liveWallpaperInfos;
    
    /**
     * Density in dpi passed to getDrawableForDensity when icons are loaded; onCreate raises it one
     * bucket on extra-large screens.
     */
    private int iconDensity;
    /**
     * Icon edge in pixels: the system app icon size, scaled up one density step on extra-large
     * screens and then cut to 80%.
     */
    int iconSize;
    PackageManager packageManager;
    
    /**
     * onItemClick compares a clicked intent's action against this string to decide whether a
     * result is expected, so it must match the query intent built from it.
     */
    private final String getContentAction = "android.intent.action.GET_CONTENT";
    /**
     * onActivityResult matches the literal 123, so this value and that case must change together.
     */
    private final int requestCode = 123;
    
    /**
     * Which screen opened this activity, taken from the launch extra; it is kept non-null so the
     * equals checks never throw.
     */
    private String startFrom = "";

    // Lets the list adapter load icons through the private loader.
    static Drawable loadIcon(ChooserForWpActivity activity, ResolveInfo info) {
        return activity.loadIconDrawable(info);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chooser_for_wp_activity);
        
        Intent startIntent = getIntent();
        if (startIntent != null) {
            startFrom = startIntent.getStringExtra("key_start_choose_wp_from");
        }
        
        // getStringExtra yields null when the extra is absent, and the empty string that replaces
        // it matches neither title-bar case.
        if (startFrom == null) {
            startFrom = "";
        }

        packageManager = getPackageManager();
        final Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        iconDensity = metrics.densityDpi;

        // On extra-large screens icons are drawn from the next higher density bucket, e.g. a 160
        // dpi tablet loads 240 dpi drawables; XHIGH and above are left unchanged.
        if ((resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            switch (iconDensity) {
                case DisplayMetrics.DENSITY_LOW:
                    iconDensity = DisplayMetrics.DENSITY_MEDIUM;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    iconDensity = DisplayMetrics.DENSITY_HIGH;
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    iconDensity = DisplayMetrics.DENSITY_XHIGH;
                    break;
            }
        }

        final Resources rs = getResources();
        iconSize = rs.getDimensionPixelSize(android.R.dimen.app_icon_size);
        // On extra-large screens the icon size is scaled by the ratio of the next bucket to the
        // current one, e.g. 48 px at 240 dpi becomes 48 × 320 / 240 = 64 px; at XHIGH the formula
        // simply doubles it.
        if ((rs.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            final DisplayMetrics dm = rs.getDisplayMetrics();
            switch (dm.densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    iconSize = iconSize * DisplayMetrics.DENSITY_MEDIUM /
                            DisplayMetrics.DENSITY_LOW;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    iconSize = iconSize * DisplayMetrics.DENSITY_HIGH /
                            DisplayMetrics.DENSITY_MEDIUM;
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    iconSize = iconSize * DisplayMetrics.DENSITY_XHIGH /
                            DisplayMetrics.DENSITY_HIGH;
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    iconSize = iconSize * DisplayMetrics.DENSITY_XHIGH * 2 /
                            DisplayMetrics.DENSITY_XHIGH;
                    break;
            }
        }
        // The cast truncates after taking 80%, so 64 px becomes 51 px.
        iconSize = (int) (iconSize * 0.8);
        
        titleBar = commonTitleBar;
        titleBar.setTitleText(2131558474);
        // The left title-bar text depends on the caller; for any other source it is not set here.
        if (startFrom.equals("val_from_menu")) {
            titleBar.setLeftText(2131558451);
        } else if (startFrom.equals("val_from_msettings")) {
            titleBar.setLeftText(2131558769);            
        }
        
        liveWallpaperButton = findViewById(R.id.live_wallpaper_button);
        localWallpaperButton = findViewById(R.id.local_wallpaper_button);
        
        // Only show the separate live wallpaper button if there are live wallaper choosers
        Intent liveWallpaperChooser = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
        final boolean noLiveWallpapers =
            packageManager.queryIntentActivities(liveWallpaperChooser, 0).size() == 0;
        if (noLiveWallpapers) {
            liveWallpaperButton.setVisibility(View.GONE);
        }
        
        liveWallpaperButton.setOnClickListener(this);
        localWallpaperButton.setOnClickListener(this);

        wallpaperList = (ResolverListView) findViewById(R.id.wallpaper_list);
        imageList = (ResolverListView) findViewById(R.id.image_list);
        liveWallpaperList = (ResolverListView) findViewById(R.id.live_wallpaper_list);
        wallpaperList.setOnItemClickListener(this);
        imageList.setOnItemClickListener(this);
        liveWallpaperList.setOnItemClickListener(this);

        wallpaperSection = (LinearLayout) findViewById(R.id.system_wallpaper_section);
        imageSection = (LinearLayout) findViewById(R.id.image_section);
        liveWallpaperSection = (LinearLayout) findViewById(R.id.live_wallpaper_section);

        // Up to Honeycomb the own-package query is skipped, which leaves setWallpaperInfos empty
        // so its section gets no adapter.
        boolean gridSetWallpaper = Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB;
        Intent setWallpaperIntent = new Intent(Intent.ACTION_SET_WALLPAPER);
        // Restricting the intent to this package limits the first group to this app's own
        // set-wallpaper activities.
        setWallpaperIntent.setPackage(getPackageName());
        if (!gridSetWallpaper) {
            setWallpaperInfos = queryActivities(setWallpaperIntent, 0);
        }

        // Without a package this covers every installed app; removeDuplicateInfos later strips
        // system entries and apps that also offer an image picker.
        Intent liveWpIntent = new Intent(Intent.ACTION_SET_WALLPAPER);
        liveWallpaperInfos = queryActivities(liveWpIntent, PackageManager.MATCH_DEFAULT_ONLY);

        Intent getContentIntent = new Intent(getContentAction);
        getContentIntent.setType("image/*");
        imageInfos = queryActivities(getContentIntent, PackageManager.MATCH_DEFAULT_ONLY);
        
        // Must follow all three queries, because it moves entries between imageInfos and
        // liveWallpaperInfos.
        removeDuplicateInfos();
        
        // A section is made visible only when its list has entries; its query intent goes to the
        // adapter, and onItemClick falls back to the adapter's baseIntent when launching a row.
        if (setWallpaperInfos != null && !setWallpaperInfos.isEmpty()) {
            wallpaperSection.setVisibility(View.VISIBLE);
            wallpaperAdapter = new AppListAdapter(this, this,
                    setWallpaperInfos, setWallpaperIntent);
            wallpaperList.setAdapter(wallpaperAdapter);
        }
        
        if (imageInfos != null && imageInfos.size() != 0) {
            imageSection.setVisibility(View.VISIBLE);
            imageAdapter = new AppListAdapter(this, this, imageInfos, getContentIntent);
            imageList.setAdapter(imageAdapter);
        }
        
        if (liveWallpaperInfos.size() != 0) {
            liveWallpaperSection.setVisibility(View.VISIBLE);
            liveWallpaperAdapter = new AppListAdapter(this, this,
                    liveWallpaperInfos, liveWpIntent);
            liveWallpaperList.setAdapter(liveWallpaperAdapter);            
        }
    }

    /**
     * Returns a new list with this app's entries first. Each own-package entry is inserted at
     * index 0, so those end up in reverse query order while the others keep theirs: [X, own1, Y,
     * own2] becomes [own2, own1, X, Y].
     */
    private List queryActivities(Intent intent, int queryFlags) {
        List resolveInfos = packageManager.queryIntentActivities(intent, queryFlags);
        ArrayList sortedInfos = new ArrayList();
        String ownPackage = getPackageName();
        for (Iterator iterator = resolveInfos.iterator(); iterator.hasNext();) {
            ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
            if (ownPackage.equals(resolveInfo.activityInfo.packageName)) {
                sortedInfos.add(0, resolveInfo);
            } else {
                sortedInfos.add(resolveInfo);                
            }
        }
        return sortedInfos;
    }

    /**
     * Rebuilds imageInfos to hold only image pickers whose package also handles
     * ACTION_SET_WALLPAPER, in wallpaper-list order, and removes that package's wallpaper entry;
     * wallpaper entries from system apps are removed as well. Example: wallpapers [A (system), B,
     * C] and images [B', D'] give images [B'] and wallpapers [C]. D' is dropped because no
     * wallpaper entry shares its package.
     */
    private void removeDuplicateInfos(){
        List imageCandidates = new ArrayList();
        imageCandidates.addAll(imageInfos);
        imageInfos.clear();
        for (int i = 0; i < liveWallpaperInfos.size(); i++) {
            ResolveInfo resolveInfo = (ResolveInfo) liveWallpaperInfos.get(i);
            String pkgName = resolveInfo.activityInfo.packageName;
            boolean foundInImages = false;
            // Only the first image candidate from the same package is moved. Removing it from the
            // list directly works because the loop breaks before the iterator advances again.
            for (Iterator iterator = imageCandidates.iterator(); iterator.hasNext();) {
                ResolveInfo candidate = (ResolveInfo) iterator.next();
                if (pkgName.equals(candidate.activityInfo.packageName)) {
                    imageInfos.add(candidate);
                    imageCandidates.remove(candidate);
                    foundInImages = true;
                    break;
                }
            }
                
            if (foundInImages) {
                // Decrementing i after a removal keeps the loop on the element that shifted into
                // slot i.
                liveWallpaperInfos.remove(i);
                i--;
            } else if ((resolveInfo.activityInfo.applicationInfo.flags
                    & ApplicationInfo.FLAG_SYSTEM) != 0) {
                liveWallpaperInfos.remove(i);
                i--;
            }
        }
    }

    /**
     * Returns null instead of throwing when the resource id is not found, so loadIconDrawable can
     * move on to its next source.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    private Drawable loadDensityDrawable(Resources resources, int resId) {
        try {
            return resources.getDrawableForDensity(resId, iconDensity);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * Tries three sources in order: the resolved package's icon at iconDensity, then the activity
     * package's icon resource at iconDensity, then the default ResolveInfo.loadIcon. Before API 15
     * only the default is used. A package that cannot be found is swallowed and also ends at the
     * default.
     */
    private Drawable loadIconDrawable(ResolveInfo info) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            return info.loadIcon(packageManager);
        }
        Drawable result = null;
        try {
            if (info.resolvePackageName != null && info.icon != 0) {
                final Resources resources = packageManager.getResourcesForApplication(
                        info.resolvePackageName);

                result = loadDensityDrawable(resources, info.icon);
                if (result != null) {
                    return result;
                }
            }
            final int iconRes = info.getIconResource();
            if (iconRes != 0) {
                final Resources resources = packageManager.getResourcesForApplication(
                        info.activityInfo.packageName);
                result = loadDensityDrawable(resources, iconRes);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (result == null) {
            result = info.loadIcon(packageManager);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Both buttons start their target in a new task with the same right-to-left slide
        // transition.
        if (v == liveWallpaperButton) {
            Intent chooserIntent = new Intent();
            chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            chooserIntent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
            startActivity(chooserIntent);
            overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
        } else if (v == localWallpaperButton) {
            Intent localWallpaperIntent = new Intent(ChooserForWpActivity.this,
                    LocalWallpaperActivity.class);
            localWallpaperIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(localWallpaperIntent);
            overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        AppListAdapter clickedAdapter = (AppListAdapter) parent.getAdapter();
        if (clickedAdapter.items != null) {
            clickedAdapter.items.get(pos);
        }
        
        // The item's own intent wins over the adapter's base intent; either way a copy is made and
        // pinned to the tapped activity's component, so the system shows no chooser.
        AppListAdapter listAdapter = (AppListAdapter) parent.getAdapter();
        Intent intent = null;
        if(listAdapter.items != null) {
            ChooserItem item = (ChooserItem) listAdapter.items.get(pos);
            intent = new Intent(item.intent != null ? item.intent : listAdapter.baseIntent);
            ActivityInfo clickedActivity = item.resolveInfo.activityInfo;
            ComponentName chosenComponent = new ComponentName(clickedActivity.applicationInfo.packageName, clickedActivity.name);
            intent.setComponent(chosenComponent);
        }
        
        // Image pickers are started for a result so the picked image returns to onActivityResult;
        // wallpaper activities are started plainly.
        if (intent != null) {
            String action = intent.getAction();
            if (action.equals(getContentAction)) {
                startActivityForResult(intent, requestCode);
            } else {
                startActivity(intent);
            }
            overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode != RESULT_OK) {
            return ;
        }
        switch (requestCode) {
        case 123:
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    if (imageDialog != null) {
                        imageDialog = null;
                    }
                    // A new dialog replaces any previous reference and previews the picked URI
                    // string, with true as showPreview's second argument.
                    imageDialog = new WallpaperChooserDialog(this);
                    imageDialog.showPreview(uri.toString(), true);
                    imageDialog.show();
                }
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open image preview and drops the reference; only with no preview
        // showing does it leave the activity.
        if (imageDialog != null && imageDialog.isShowing()) {            
            if (imageDialog != null) {
                imageDialog.dismiss();
            }
            imageDialog = null;
        } else {
            super.onBackPressed();
        }
    }
    
}
