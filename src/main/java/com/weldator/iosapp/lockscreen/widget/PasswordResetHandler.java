/*
 * Sets all four PIN dots back to their empty image and restores the cancel label on both delete
 * buttons when a message arrives; PasswordView posts it 50 ms after the fourth digit, so the last
 * dot shows filled briefly.
 */
package com.weldator.iosapp.lockscreen.widget;

import android.os.Handler;
import android.os.Message;

import com.weldator.lockscreen.R;

final class PasswordResetHandler extends Handler {
    final PasswordView passwordView;

    PasswordResetHandler(PasswordView passwordView) {
        this.passwordView = passwordView;
    }

    @Override
    public final void handleMessage(Message msg) {
        passwordView.dots[0].setImageResource(R.drawable.lockscreen_passwd_inputtext);
        passwordView.dots[1].setImageResource(R.drawable.lockscreen_passwd_inputtext);
        passwordView.dots[2].setImageResource(R.drawable.lockscreen_passwd_inputtext);
        passwordView.dots[3].setImageResource(R.drawable.lockscreen_passwd_inputtext);
        passwordView.deleteButton.setText(R.string.lockscreen_cancel);
        passwordView.deleteTextButton.setText(R.string.lockscreen_cancel);
    }
}
