/*
 * Activity that only shows the start_guide layout when it is created; it has no other state or
 * behaviour.
 */
package com.weldator.launcher.pro.guide.start;

import android.app.Activity;
import android.os.Bundle;

import com.weldator.themestore.R;

/**
 * Guide shown for a locked theme: it tells that the theme belongs to the Pro launcher. It unlocks
 * nothing.
 */
public class StartGuideActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.start_guide);
  }
}
