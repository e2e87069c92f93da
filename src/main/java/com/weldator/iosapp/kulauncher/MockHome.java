/*
 * onCreate calls finish right after super.onCreate, which Activity requires to run first, so the
 * activity ends before any window appears.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Activity;
import android.os.Bundle;

/**
 * A second home activity, disabled in the manifest. Enabling it for a moment makes the system
 * forget the preferred home, so the home chooser is offered again. If it is ever started it only
 * closes.
 */
public class MockHome extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
