/*
 * Closes the LocalPreviewActivity it was built for when the removed package equals the previewed
 * one, or when either name is null or empty.
 */
package com.weldator.themestore.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

final class PackageRemovedReceiver extends BroadcastReceiver {

  final LocalPreviewActivity activity;

  PackageRemovedReceiver(LocalPreviewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    Uri data = intent.getData();
    // For a data URI such as package:a.b this yields a.b.
    String packageName = data.getSchemeSpecificPart();
    String previewedPackage = activity.theme.packageName;
	if (packageName == null || packageName.equals("") || previewedPackage == null
			|| previewedPackage.equals("") || previewedPackage.equals(packageName)) {
      activity.finish();
    }
  }
}
