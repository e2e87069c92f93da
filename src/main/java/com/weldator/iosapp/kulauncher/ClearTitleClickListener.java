/*
 * Click handler that empties the folder title's edit field and hides the keyboard only when the
 * title view's editState is 1.
 */
package com.weldator.iosapp.kulauncher;

import android.view.View;

final class ClearTitleClickListener implements View.OnClickListener {
    final FolderTitleView titleView;
    
    ClearTitleClickListener(FolderTitleView titleView)
    {
        this.titleView = titleView;
    }
    
    public final void onClick(View view)
    {
        titleView.titleEdit.setText("");
        if (titleView.editState == 1)
            titleView.hideKeyboard();
    }
}
