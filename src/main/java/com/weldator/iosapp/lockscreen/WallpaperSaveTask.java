/*
 * Runs a save action behind a progress dialog stored on the wallpaper preview dialog. onPreExecute
 * creates and shows the progress dialog, doInBackground runs the action off the UI thread, and
 * onPostExecute dismisses the progress dialog and then the preview itself.
 */
package com.weldator.iosapp.lockscreen;

import android.content.Context;
import android.os.AsyncTask;

import com.weldator.lockscreen.R;

public final class WallpaperSaveTask extends AsyncTask {
    public WallpaperSaveTask(WallpaperPreviewDialog owner, Context ownerContext, Runnable saveAction) {
        super();
        this.previewDialog = owner;
        context = ownerContext;
        action = saveAction;
    }

    final WallpaperPreviewDialog previewDialog;
    private Context context;
    private Runnable action;

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        previewDialog.progressDialog = previewDialog.createProgressDialog(
                context.getResources().getString(R.string.lockscreen_Setting_WP));
        previewDialog.progressDialog.show();
    }

    @Override
    protected final Object doInBackground(Object... params) {
        long startTime = System.currentTimeMillis();
        // A null action is skipped, but the minimum display time still applies.
        if(action != null)
            action.run();
        // For example, a 300 ms save sleeps 700 ms and a 1500 ms save does not sleep. An
        // interrupted sleep is only logged, and the task still finishes normally.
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
        if(previewDialog.progressDialog != null) {
            previewDialog.progressDialog.dismiss();
        }
        // Cleared so the preview no longer refers to the dismissed progress dialog.
        previewDialog.progressDialog = null;
        previewDialog.dismiss();
    }
}
