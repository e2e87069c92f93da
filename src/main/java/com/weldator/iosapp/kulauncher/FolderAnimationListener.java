/*
 * Animation listener that the controller's folder animation reports to. At start it stores the
 * home's current folder page in the controller's activeFolderPage, sets the static
 * FolderPage.animating flag, and marks that page as animating with 400. It also starts a zoom-in
 * on the folder title container, saves the edited title and hides the keyboard. At end it hides
 * the folder background, clears that page's animatingView, redraws the content view and clears the
 * static flag. Because the end step reads activeFolderPage, the start callback must come first.
 */
package com.weldator.iosapp.kulauncher;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class FolderAnimationListener implements Animation.AnimationListener {
    final FolderAnimationController owner;

    FolderAnimationListener(FolderAnimationController owner) {
        this.owner = owner;
        
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The folder background is hidden and takes no layout space.
        this.owner.home.folderBackground.setVisibility(View.GONE);

        if (this.owner.activeFolderPage != null) {
            this.owner.activeFolderPage.animatingView = null;
        }
        this.owner.home.contentView.invalidate();
        FolderPage.animating = false;
        // The searcher is allowed back only when the effect mode is off.
        if (!this.owner.home.layoutConfig.isEffectEnabled()) {
            this.owner.home.searcherView.setCanShowSearcher(true);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.owner.activeFolderPage = this.owner.home.getCurrentFolderPage();
        FolderPage.animating = true;
        if (this.owner.activeFolderPage != null) {
            this.owner.activeFolderPage.setAnimating(true, 400);
            this.owner.activeFolderPage.invalidate();
        }
        FolderTitleView folderTitleView = this.owner.home.folderTitleView;
        Animation zoomIn = AnimationUtils.loadAnimation(folderTitleView.context, R.anim.gallery_zoomin);
        zoomIn.setAnimationListener(new FolderTitleAnimationListener(folderTitleView));
        folderTitleView.folderContainer.startAnimation(zoomIn);
        folderTitleView.saveTitle(folderTitleView.folderTitle, folderTitleView.titleEdit.getText().toString());
        folderTitleView.hideKeyboard();
    }
}
