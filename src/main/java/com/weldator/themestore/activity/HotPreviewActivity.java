/*
 * Uses the same flow as the featured preview, but with the service_preview_activity layout: the
 * Theme from the "theme" extra supplies pager images from previewUrls, a circle indicator and the
 * title. Download opens downloadUrl with ACTION_VIEW when the store is restricted or the theme is
 * unlocked, and then finishes; otherwise the start guide opens and this screen stays.
 */
package com.weldator.themestore.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.weldator.common.activity.BaseActivity;
import com.weldator.launcher.pro.guide.start.StartGuideActivity;
import com.weldator.themestore.R;
import com.weldator.themestore.StoreSettings;
import com.weldator.themestore.adapter.ThemeInfoPagerAdapter;
import com.weldator.themestore.model.Theme;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * ONLINE THEMES THUMBNAIL PREVIEW
 * 
 */
public class HotPreviewActivity extends BaseActivity
    implements View.OnClickListener {

  private Button downloadButton;
  private Theme theme;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.service_preview_activity);

    theme = (Theme) getIntent()
        .getSerializableExtra("theme");
    // A missing localPreviews is given one null slot; the pager here reads previewUrls, not
    // localPreviews.
    if (theme.localPreviews == null) {
      theme.localPreviews = new String[1];
    }

    ThemeInfoPagerAdapter adapter = new ThemeInfoPagerAdapter(getSupportFragmentManager(), theme);
    ViewPager pager = (ViewPager) findViewById(R.id.pager);
    pager.setAdapter(adapter);
    CirclePageIndicator indicator =
        (CirclePageIndicator) findViewById(R.id.indicator);
    indicator.setViewPager(pager);

    downloadButton = (Button) findViewById(R.id.download);
    downloadButton.setOnClickListener(this);

    commonTitleBar.setTitleText(theme.title);
  }

  @Override
  public void onClick(View v) {
    if (v == downloadButton) {
      // isRestricted short-circuits, so theme.locked is only read in unrestricted mode.
      if (StoreSettings.isRestricted() || !theme.locked) {
        Uri uri = Uri.parse(theme.downloadUrl);
        Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
        downloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
          startActivity(downloadIntent);
        } catch (ActivityNotFoundException e) {
          // When no app handles the URL, only a toast is shown; finish still follows.
          Toast.makeText(getApplicationContext(), "Sorry,Not able to open!",
              Toast.LENGTH_SHORT).show();
        }
        finish();
      } else {
        Intent intent = new Intent(this, StartGuideActivity.class);
        startActivity(intent);
      }
    }
  }
}
