/*
 * Shows a non-cancelable dialog with a rotating icon and a message. The dialog is built eagerly in
 * the constructor, set to null by dismiss, and rebuilt by show when needed. Show and dismiss can
 * therefore alternate any number of times, and isShowing is false whenever no dialog exists.
 */
package com.weldator.iosapp.kulauncher.utilities;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.R;

public final class LoadingDialog {
    private Context context;

    private Dialog dialog = null;

    private String message;

    private boolean cancelable;

    private LayoutInflater inflater;

    public LoadingDialog(Context dialogContext, String messageText) {
        this.inflater = ((LayoutInflater)dialogContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.context = dialogContext;
        // A null or empty message falls back to the app title string.
        if (StringUtils.isEmpty(messageText))
            this.message = dialogContext.getString(R.string.app_title);
        else
            this.message = messageText;
        this.cancelable = false;
        this.dialog = createDialog(createView(this.message));
    }

    private View createView(String messageText) {
        View loadingView = this.inflater.inflate(R.layout.loading_dialog, null);
        ((ImageView)loadingView.findViewById(R.id.loadingIcon)).startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.loading_anim_rotating));
        TextView messageView = (TextView)loadingView.findViewById(R.id.message);
        if (!StringUtils.isEmpty(messageText))
            messageView.setText(messageText);
        return loadingView;
    }

    private Dialog createDialog(View view) {
        Dialog dialog = new Dialog(this.context, R.style.loadingdialog);
        dialog.setCancelable(this.cancelable);
        // Content fills the dialog window. cancelable is always false here, so the back key does
        // not cancel the dialog.
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return dialog;
    }

    public final boolean isShowing() {
        return this.dialog != null ? this.dialog.isShowing() : false;
    }

    public final void show() {
        if (this.dialog == null)
            this.dialog = createDialog(createView(this.message));
        this.dialog.show();
    }

    public final void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }
}
