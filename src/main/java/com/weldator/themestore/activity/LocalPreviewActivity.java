/*
 * Previews an installed theme from the "theme" extra with local preview pages, and lets the user
 * apply or uninstall it. Applying is allowed when the store is restricted or the theme is
 * unlocked: it broadcasts the theme package to this app only, records it as "applying_now", starts
 * this app's Home activity and finishes; otherwise the start guide opens. A PackageRemovedReceiver
 * registered in onCreate and unregistered in onDestroy closes the screen when the previewed
 * package is removed.
 */
package com.weldator.themestore.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.weldator.common.activity.BaseActivity;
import com.weldator.launcher.pro.guide.start.StartGuideActivity;
import com.weldator.themestore.R;
import com.weldator.themestore.StoreSettings;
import com.weldator.themestore.adapter.ThemePreviewPagerAdapter;
import com.weldator.themestore.model.Theme;
import com.weldator.themestore.util.ThemeUtils;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * LOCAL THEMES THUMBNAIL PREVIEW
 * 
 */
public class LocalPreviewActivity extends BaseActivity implements View.OnClickListener {

  private Button applyButton;
  private ImageView deleteButton;

  /**
   * Package-private so PackageRemovedReceiver can read the package name; it is set before the
   * receiver is registered.
   */
  Theme theme;

  private BroadcastReceiver packageRemovedReceiver = new PackageRemovedReceiver(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.local_preview_activity);

    theme = (Theme) getIntent()
        .getSerializableExtra("theme");
    if (theme.localPreviews == null) {
      // With no previews the array becomes {null}, so the pager shows one page whose preview name
      // is null.
      theme.localPreviews = new String[1];
    }

    ThemePreviewPagerAdapter adapter = new ThemePreviewPagerAdapter(getSupportFragmentManager(), theme);
    ViewPager pager = (ViewPager) findViewById(R.id.pager);
    pager.setAdapter(adapter);
    CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
    indicator.setViewPager(pager);

    applyButton = (Button) findViewById(R.id.apply);
    applyButton.setOnClickListener(this);

    commonTitleBar.setTitleText(theme.title);

    deleteButton = (ImageView) findViewById(R.id.delete);
    deleteButton.setOnClickListener(this);

    IntentFilter filter = new IntentFilter();
    filter.addAction("android.intent.action.PACKAGE_REMOVED");
    // Removal broadcasts carry a package: URI, so the filter matches nothing without this scheme.
    filter.addDataScheme("package");
    registerReceiver(packageRemovedReceiver, filter);
  }


  @Override
  public void onClick(View v) {
	  /* Apply theme */
    if (v == applyButton) {
      if (StoreSettings.isRestricted()
          || !theme.locked) {
    	  /* put Package name */
        Intent intent;
        intent = new Intent("com_weldator_action_themecenter_themechange_launcher");
        // Limits delivery of the theme-change broadcast to receivers inside this app.
        intent.setPackage(getPackageName());
        intent.putExtra("key_change_theme_pkg_name",
            theme.packageName);

        sendBroadcast(intent);

        // The grid adapters compare an "applying_now" preference with each theme's package to show
        // the applied icon.
        ThemeUtils.putString(getApplicationContext(), "applying_now",
            theme.packageName);

		ComponentName component = new ComponentName(getPackageName(),
				"com.weldator.iosapp.kulauncher.Home");
		Intent homeIntent = new Intent();
		homeIntent.setComponent(component);
		startActivity(homeIntent);

        finish();
      } else {
        Intent intent = new Intent(this, StartGuideActivity.class);
        startActivity(intent);
      }
    } else if (v == deleteButton) {
      // Starts the system uninstall prompt; a completed removal reaches the receiver and closes
      // this screen.
      Uri uri = Uri.parse("package:" + theme.packageName);
      Intent intent = new Intent(Intent.ACTION_DELETE);
      intent.setData(uri);
      startActivity(intent);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unregisterReceiver(packageRemovedReceiver);
  }

}
