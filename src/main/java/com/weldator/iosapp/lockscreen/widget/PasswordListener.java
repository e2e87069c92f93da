/*
 * A callback that PasswordView calls with a finished PIN or a cancel.
 */
package com.weldator.iosapp.lockscreen.widget;

/**
 * Receives the four-digit PIN from PasswordView, or a cancel when delete is pressed on an empty
 * entry.
 */
public interface PasswordListener {
    void onPasswordEntered(String pin);

    void onCancel();
}
