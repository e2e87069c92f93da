/*
 * Int constants for the four PasswordSetting steps, numbered 1 to 4.
 */
package com.weldator.iosapp.lockscreen;

/**
 * The steps of PasswordSetting.
 */
final class PasswordMode {
    static final int VERIFY_CANCEL = 1;
    static final int VERIFY_RESET = 2;
    static final int SET_NEW = 3;
    static final int CONFIRM_NEW = 4;
}
