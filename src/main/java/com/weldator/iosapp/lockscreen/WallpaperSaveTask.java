package com.weldator.iosapp.lockscreen;

import android.content.Context;
import android.os.AsyncTask;

import com.weldator.lockscreen.R;

/**
 * Runs the action off the UI thread behind a progress dialog, then closes both the dialog and the
 * preview.
 */
public final class WallpaperSaveTask extends AsyncTask {
    public WallpaperSaveTask(WallpaperPreviewDialog owner, Context ownerContext, Runnable saveAction) {
        super();
        this.activity = owner;
        context = ownerContext;
        action = saveAction;
    }

    final WallpaperPreviewDialog activity;
    private Context context;
    private Runnable action;

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Created on the UI thread before the work starts. onPostExecute dismisses it.
        activity.progressDialog = activity.createProgressDialog(
                context.getResources().getString(R.string.lockscreen_Setting_WP));
        activity.progressDialog.show();
    }

    @Override
    protected final Object doInBackground(Object... params) {
        long startTime = System.currentTimeMillis();
        if(action != null)
            action.run();
        long costTime = System.currentTimeMillis() - startTime;
        // keep the progress dialog visible for at least one second
        if(costTime < 1000L) {
            try {
                Thread.sleep(1000L - costTime);
            }
            catch(InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        if(activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // Cleared so later code sees no open dialog.
        activity.progressDialog = null;
        activity.dismiss();
    }
}
