/*
 * Click handler that, only while the title view's editState is 0 and a titleClickListener is set,
 * runs that callback and then hides the keyboard; any other click does nothing.
 */
package com.weldator.iosapp.kulauncher;

import android.view.View;

final class FolderClickListener implements View.OnClickListener {
    final FolderTitleView titleView;
    
    FolderClickListener(FolderTitleView titleView)
    {
        this.titleView = titleView;
    }
    
    public final void onClick(View titleView)
    {
        if (this.titleView.editState == 0 && this.titleView.titleClickListener != null)
        {
            this.titleView.titleClickListener.call();
            this.titleView.hideKeyboard();
        }
    }
}
