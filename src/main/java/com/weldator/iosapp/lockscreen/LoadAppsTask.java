/*
 * Loads the installed-app list for the notification chooser off the UI thread. onPreExecute hides
 * the bottom bar and shows a progress dialog. doInBackground fills the app infos, then posts
 * ShowAppListRunnable so the adapter is built on the UI thread. onPostExecute dismisses the
 * progress dialog and shows the bar again.
 */
package com.weldator.iosapp.lockscreen;

import android.os.AsyncTask;
import android.view.View;

public final class LoadAppsTask extends AsyncTask {
    public LoadAppsTask(AllAppNotificationChooseList listActivity) {
        super();
        this.chooseList = listActivity;
    }

    final AllAppNotificationChooseList chooseList;

    @Override
    protected final Object doInBackground(Object params[]) {
        AllAppNotificationChooseList.loadAppInfos(chooseList);
        chooseList.runOnUiThread(new ShowAppListRunnable(this));
        return true;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        chooseList.progressDialog.dismiss();
        // bottomLayout may be null, so both the show and the hide check it first.
        if(chooseList.bottomLayout != null)
            chooseList.bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if(chooseList.bottomLayout != null)
            chooseList.bottomLayout.setVisibility(View.GONE);
        AllAppNotificationChooseList.showProgressDialog(chooseList);
    }
}
