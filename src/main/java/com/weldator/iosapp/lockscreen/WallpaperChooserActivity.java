package com.weldator.iosapp.lockscreen;

import android.annotation.TargetApi;
import android.app.Activity;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldator.common.activity.BaseActivity;
import com.weldator.common.view.CommonTitleBar;
import com.weldator.lockscreen.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WallpaperChooserActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Set in onCreate before any ChooserAdapter is built, because the adapters read it for labels
	 * and icons.
	 */
	PackageManager packageManager;

	private LockScreenResolverListView photosList;
	private LockScreenResolverListView otherList;
	private LinearLayout photosLayout;
	private LinearLayout otherLayout;

	private CommonTitleBar titleBar;
	private TextView stillsText;

	private WallpaperPreviewDialog previewDialog;

	private ChooserAdapter photoAdapter;

	/**
	 * The density used to fetch icon drawables; on xlarge screens it is one bucket above the
	 * device's.
	 */
	private int iconDensity;
	/**
	 * The pixel edge of the row icons, read by ChooserAdapter for the icon view and the divider
	 * indent.
	 */
	int iconSize;

	/**
	 * Links the GET_CONTENT launch in onItemClick to the branch handled in onActivityResult.
	 */
	private final int pickImageRequestCode = 123;
	private final String getContentAction = "android.intent.action.GET_CONTENT";

	private List setWallpaperActivities;
	private List imageActivities = new ArrayList();

	private String pendingPath = "";

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.lockscreen_choose_layout);

		Intent intent = getIntent();
		if (intent != null) {
			if (pendingPath == null) {
				pendingPath = "";
			}
		}
		packageManager = getPackageManager();
		
		Resources resources = getResources();
		int density = resources.getDisplayMetrics().densityDpi;
		// On xlarge screens icons are fetched one density bucket up, so 160 dpi becomes 240. Other
		// densities and screen sizes keep the device value.
		if ((resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) { 
			switch (density) {
			case DisplayMetrics.DENSITY_LOW: 
				density = DisplayMetrics.DENSITY_MEDIUM;
				break;

			case DisplayMetrics.DENSITY_MEDIUM:
				density = DisplayMetrics.DENSITY_HIGH;
				break;

			case DisplayMetrics.DENSITY_HIGH:
				density = DisplayMetrics.DENSITY_XHIGH;
				break;
			}
		}

		iconDensity = density;    	 

		//icon
		int size = resources.getDimensionPixelSize(android.R.dimen.app_icon_size);
		// Applies the same step up to the pixel size: 48 px at 160 dpi becomes 48 * 240 / 160 =
		// 72. At 320 dpi the factor is 320 / 320, so the size stays the same.
		if ((resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE ) {
			DisplayMetrics metrics = resources.getDisplayMetrics();
			switch (metrics.densityDpi) {
			case DisplayMetrics.DENSITY_LOW: 
				size = (size * DisplayMetrics.DENSITY_MEDIUM) / DisplayMetrics.DENSITY_LOW;
				break;

			case DisplayMetrics.DENSITY_MEDIUM:
				size = (size * DisplayMetrics.DENSITY_HIGH) / DisplayMetrics.DENSITY_MEDIUM;
				break;

			case DisplayMetrics.DENSITY_HIGH:
				size = (size * DisplayMetrics.DENSITY_XHIGH) / DisplayMetrics.DENSITY_HIGH;
				break;

			case DisplayMetrics.DENSITY_XHIGH:
				size = (size * DisplayMetrics.DENSITY_MEDIUM * 2) / DisplayMetrics.DENSITY_XHIGH;
				break;
			}
		}
		// Icons are drawn at 80 percent, so 72 becomes 57 after truncation.
		size = (int) (0.8 * size);

		iconSize = size;
		titleBar = commonTitleBar;
		titleBar.setLeftText(R.string.app_name);
		titleBar.setTitleText(R.string.str_bgwallpaper);
		stillsText = (TextView) findViewById(R.id.stills);
		stillsText.setOnClickListener(this);
		photosList = ((LockScreenResolverListView) findViewById(R.id.photos));
		otherList = ((LockScreenResolverListView) findViewById(R.id.other_wallpaper));
		photosList.setOnItemClickListener(this);
		otherList.setOnItemClickListener(this);
		photosLayout = ((LinearLayout) findViewById(R.id.photos_layout));
		otherLayout = ((LinearLayout) findViewById(R.id.other_layout));

		//set wallpaper
		setWallpaperActivities = queryActivities(new Intent("android.intent.action.SET_WALLPAPER"));

		//get image
		Intent pickIntent = new Intent(getContentAction);
		pickIntent.setType("image/*");
		imageActivities = queryActivities(pickIntent);

		// Must run after both queries and before the adapters are built, since it rewrites both
		// lists.
		removeDuplicateResolvers();

		// A section is made visible and gets an adapter only when its list has entries.
		if (imageActivities != null && imageActivities.size() != 0) {
			photosLayout.setVisibility(View.VISIBLE);
			photoAdapter = new ChooserAdapter(this, this, imageActivities, pickIntent);
			photosList.setAdapter(photoAdapter);
		}
		if (setWallpaperActivities != null && setWallpaperActivities.size() != 0) {
			otherLayout.setVisibility(View.VISIBLE);
			otherList.setAdapter(new ChooserAdapter(this, this, setWallpaperActivities, new Intent("android.intent.action.SET_WALLPAPER")));
		}
	}

	private List queryActivities(Intent intent) {
		return packageManager.queryIntentActivities(intent, 0);
	}

	// Image pickers that also set wallpapers stay in the image list; such apps and system apps leave the wallpaper list
	private void removeDuplicateResolvers() {
		// temp holds the candidates, and imageActivities is rebuilt from matches alone. So an
		// image picker whose package has no SET_WALLPAPER activity is dropped from the image list.
		List temp = new ArrayList();
		temp.addAll(imageActivities);
		imageActivities.clear();
		for (int i = 0; i < setWallpaperActivities.size(); i++) {
			boolean found = false;
			ResolveInfo first = (ResolveInfo) setWallpaperActivities.get(i);
			String firstPackage = first.activityInfo.packageName;
			Iterator it = temp.iterator();
			while (it.hasNext()) {
				ResolveInfo second = (ResolveInfo) it.next();
				String secondPackage = second.activityInfo.packageName;
				// Only the first image activity from the same package moves over; break ends the
				// search for this wallpaper entry.
				if (firstPackage.equals(secondPackage)) {
					found = true;
					imageActivities.add(second);
					temp.remove(second);
					break;
				}
			}
			// Removing at i shifts the next entry into index i, so i-- makes the loop visit it.
			if (found) {
				setWallpaperActivities.remove(i);
				i--;
			} else {
				// A wallpaper app with no matching image picker stays only if it lacks the system
				// flag.
				if ((first.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
					setWallpaperActivities.remove(i);
					i--;
				}
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	private Drawable loadDensityDrawable(Resources resources, int resId) {
		Drawable drawable = null;
		try { 
			// A resource missing at this density gives null, so getResolveIcon falls back to its
			// next source.
			drawable = resources.getDrawableForDensity(resId, iconDensity);
		} catch (Resources.NotFoundException e) {
			drawable = null;
		}
		return drawable;
	}

	Drawable getResolveIcon(ResolveInfo info) {
		Drawable icon;
		// getDrawableForDensity arrived in API 15, so older systems use the package manager's
		// default icon.
		if (Build.VERSION.SDK_INT < 15) {
			icon = info.loadIcon(packageManager);
		} else {

			try {

				// First choice: the icon from the resources of resolvePackageName, when the
				// resolver names one.
				if (info.resolvePackageName != null && info.icon != 0) {
					Resources resources = packageManager.getResourcesForApplication(info.resolvePackageName);
					icon = loadDensityDrawable(resources, info.icon);
					if (icon != null) {
						return icon;
					}
				}

				// Second choice: the activity's icon resource, read from the activity's own
				// package.
				final int iconResId = info.getIconResource();
				if (iconResId != 0) {
					Resources resources = packageManager.getResourcesForApplication(info.activityInfo.packageName);
					icon = loadDensityDrawable(resources, iconResId);
					if (icon != null) {
						return icon;
					}
				}

			} catch (PackageManager.NameNotFoundException e) {

			}

			// Reached when neither resource gives a drawable or a package is not found.
			icon = info.loadIcon(packageManager);
		}
		return icon;
	}

	@Override
	public void onClick(View v) {
		if (v == stillsText) {
			Intent intent = new Intent(this, LocalWallpaperActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			this.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		ChooserAdapter adapter = (ChooserAdapter) parent.getAdapter();
		if (adapter.targets != null) {
			ChooserTarget target = (ChooserTarget) adapter.targets.get(position);
		}
		Intent intent = null;
		ChooserAdapter intentAdapter = (ChooserAdapter) parent.getAdapter();
		ChooserTarget chosenTarget = intentAdapter.targets == null ? null : (ChooserTarget) intentAdapter.targets.get(position);
		if (chosenTarget == null) {
			intent = null;
		} else {
			// This is a copy because all targets of one adapter share a single Intent object.
			// Setting the component on it directly would carry over to every later click.
			intent = new Intent(chosenTarget.intent != null ? chosenTarget.intent : intentAdapter.baseIntent);
			ActivityInfo ai = chosenTarget.resolveInfo.activityInfo;
			// The explicit component launches exactly the tapped activity instead of letting the
			// system choose.
			intent.setComponent(new ComponentName(ai.applicationInfo.packageName, ai.name));
		}
		if (intent != null) {
			// Only image pickers are started for a result; wallpaper apps are launched without
			// one.
			if (intent.getAction().equals(getContentAction)) {
				startActivityForResult(intent, pickImageRequestCode);
			} else {
				startActivity(intent);
			}
			this.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and other request codes are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case pickImageRequestCode:
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						// A new dialog is made for each result. Its preview loads the Uri
						// asynchronously and allows zooming.
						previewDialog = new WallpaperPreviewDialog(this);
						previewDialog.setContentView(previewDialog.createPreviewView(uri, true), new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
						previewDialog.show();
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onBackPressed() {
	    // Back closes an open preview and drops the reference. Only when no preview is showing is
	    // the press passed to the base class.
	    if (previewDialog != null && previewDialog.isShowing()) {
	        if (previewDialog != null) {
	            previewDialog.dismiss();
	        }
	        previewDialog = null;
	    } else {
	        super.onBackPressed();
	    }
	}
}
