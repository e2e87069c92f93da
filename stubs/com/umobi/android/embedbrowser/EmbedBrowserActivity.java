// Stand-in for the umobi ad SDK's built-in browser (com.umobi.android.embedbrowser.EmbedBrowserActivity),
// which the app looks up by class name. A plain, empty activity.
package com.umobi.android.embedbrowser;

import android.app.Activity;

public class EmbedBrowserActivity extends Activity {
}
