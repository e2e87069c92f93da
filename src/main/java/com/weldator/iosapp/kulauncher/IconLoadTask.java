/*
 * Runs in the background and waits for each icon on one folder page that has no bitmap yet, going
 * column by column in the chosen direction. It then runs an optional callback on the UI thread.
 * The page is held weakly, so a page that is already gone ends the task at once. On finish or
 * cancel the task clears the page's iconLoadTask slot. The draw context is cleared and dropped
 * when the loop completes or is cancelled inside it.
 */
package com.weldator.iosapp.kulauncher;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

final class IconLoadTask extends AsyncTask {
    public Runnable callback;
    private DrawContext drawContext;
    public boolean done = false;
    /**
     * Weak, so the task by itself does not keep the page reachable.
     */
    private WeakReference folderRef;
    private boolean leftToRight;
    
    public IconLoadTask(FolderPage folderPage, DrawContext context, boolean leftToRight)
    {
        this.folderRef = new WeakReference(folderPage);
        this.drawContext = context;
        this.leftToRight = leftToRight;
    }
    
    
    protected final Object doInBackground(Object[] noParams)
    {
        final FolderPage folderPage = (FolderPage)this.folderRef.get();
        
        if (folderPage == null) {
            this.done = true;
            return null;
        }
        
        for (int currentColumn = 0; currentColumn < folderPage.grid.columns; ++currentColumn)
        {
            int column;
            if (this.leftToRight == true) {
                column = currentColumn;
            }
            else {
                // Right-to-left order: with 4 columns, pass 0 visits column 3 and pass 3 visits
                // column 0.
                column = folderPage.grid.columns - 1 - currentColumn;
            }
            
            for (int row = 0; row < folderPage.grid.rows; ++row)
            {
                // Items are stored row by row: with 4 columns, row 2 column 1 is index 9. Indexes
                // past the list end are empty slots on a partly filled page.
                int itemIndex = (folderPage.grid.columns * row) + column;
                if (itemIndex < folderPage.icons.size())
                {
                    // Cancellation is checked only before each existing item, so a wait already
                    // inside awaitIconTask finishes first.
                    if (this.isCancelled()) {
                        this.done = true;
                        this.drawContext.clear();
                        this.drawContext = null;
                        return null;
                    }

                    AppItem item = (AppItem)folderPage.icons.get(itemIndex);
                    if ((item != null) && (item.bitmap == null))
                    {
                        folderPage.iconLoader.awaitIconTask(item);
                    }
                }
            }
        }

        this.drawContext.clear();
        this.drawContext = null;
        this.done = true;
        return null;
    }

    
    protected final void onPostExecute(Object noResult)
    {
        // The callback runs at most once and is then cleared.
        if (this.callback != null) {
            this.callback.run();
            this.callback = null;
        }
        
        FolderPage folderPage = (FolderPage)this.folderRef.get();
        if (folderPage != null) {
            folderPage.iconLoadTask.set(null);
        }
    }
    
    protected final void onCancelled()
    {
        // A cancelled task never runs its callback.
        this.callback = null;
        this.done = true;

        FolderPage folderPage = (FolderPage)this.folderRef.get();
        if (folderPage != null)
            folderPage.iconLoadTask.set(null);
    }
}
