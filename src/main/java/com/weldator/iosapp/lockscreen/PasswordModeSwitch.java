package com.weldator.iosapp.lockscreen;

/**
 * Maps a PasswordMode (index mode - 1) to its case in PasswordSetting.onPasswordEntered.
 */
final class PasswordModeSwitch {
    /**
     * Each entry equals its mode; for example, modeCases[2] is 3 for SET_NEW.
     */
    static final int[] modeCases = { 1, 2, 3, 4 };
}
