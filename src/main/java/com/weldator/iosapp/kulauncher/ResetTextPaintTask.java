/*
 * Rebuilds label paints behind a progress dialog that cannot be cancelled. onPreExecute shows the
 * dialog, and doInBackground, which runs off the main thread, resets the paints on pages, folder
 * pages and the dock, then refreshes the labels. onPostExecute dismisses the dialog.
 */
package com.weldator.iosapp.kulauncher;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

final class ResetTextPaintTask extends AsyncTask {
    final Home home;
    private ProgressDialog progressDialog;

    @Override
    protected final Object doInBackground(Object[] params) {
        // Pages and folder pages are indexed from 1 up to and including their counts, and a null
        // page is skipped.
        for (int i = 1; i <= home.getPageCount(); i++) {
            SpringBoardPage springBoardPage = home.getPage(i);
            if (springBoardPage != null) {
                springBoardPage.resetTextPaint();
            }
        }
        for (int j = 1; j <= home.getFolderPageCount(); j++) {
            FolderPage folderPage = (FolderPage) home.getFolderPage(j);
            if (folderPage != null) {
                folderPage.resetTextPaint();
            }
        }
        home.dockBar.resetTextPaint();
        // The effect layer gets a new paint from the icon source's label style.
        home.drawContext.paint = home.iconSource.getStyle();
        home.refreshLabels();

        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * create a instance of AsyncTask.
     * 
     * @param context
     *            the context
     */
    public ResetTextPaintTask(Home home, Context context) {
        this.home = home;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(home.getString(R.string.page_generating));
        progressDialog.setCancelable(false);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The show is guarded, so a second call while the dialog is already showing does nothing.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
}
