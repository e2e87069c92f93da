package com.weldator.iosapp.kulauncher;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the folder title once its closing animation has ended.
 */
final class FolderTitleAnimationListener implements Animation.AnimationListener {
    final FolderTitleView titleView;

    FolderTitleAnimationListener(FolderTitleView titleView) {
        this.titleView = titleView;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        titleView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
