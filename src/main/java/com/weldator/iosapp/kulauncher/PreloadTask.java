/*
 * Runs the folder page's preload off the UI thread, skipping it if the weakly held page is gone.
 * It then clears the page's preloadTask slot on the UI thread.
 */
package com.weldator.iosapp.kulauncher;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

final class PreloadTask extends AsyncTask {
    private WeakReference pageRef;
    
    protected final Object doInBackground(Object[] params)
    {
        FolderPage folderPage = (FolderPage)pageRef.get();
        if (folderPage != null)
            try {
                folderPage.preload();
            }
            catch (OutOfMemoryError e) {}
        return null;
    }
    
    
    protected final void onPostExecute(Object result)
    {
        FolderPage folderPage = (FolderPage)pageRef.get();
        if (folderPage != null)
            folderPage.preloadTask.set(null);
    }
    
    public PreloadTask(FolderPage folderPage)
    {
        pageRef = new WeakReference(folderPage);
    }
}
