/*
 * Runs a keypad screen that verifies, clears, replaces or sets the lock-screen password, stored
 * under one key in the default shared preferences. The STATUS_TAG extra picks the starting mode.
 * Each entry from PasswordView arrives in onPasswordEntered, which acts on the current mode and
 * may move to the next one, so a new password takes two matching entries. The static helpers let
 * other code ask whether a password exists and check an input against it without opening this
 * screen.
 */
package com.weldator.iosapp.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.weldator.iosapp.lockscreen.util.LockScreenChecker;
import com.weldator.iosapp.lockscreen.widget.PasswordListener;
import com.weldator.iosapp.lockscreen.widget.PasswordView;
import com.weldator.lockscreen.R;
import com.umeng.analytics.MobclickAgent;

public class PasswordSetting extends Activity implements PasswordListener {

    private PasswordView keypad;

    public static boolean hasPassword(Context context) {
        // A password counts only when the stored text is exactly four characters, so the empty
        // default after clearing gives false.
        return getStoredPassword(context).length() == 4;
    }

    public static boolean checkPassword(Context context, String input) {
        return (input.equals(getStoredPassword(context)));
    }

    private static String getStoredPassword(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("PASSWORD_TAG", "");
    }
    
    /**
     * Saving the empty string clears the password; the analytics event sent depends on whether the
     * new value has four characters.
     */
    private static void savePassword(Context context,String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("PASSWORD_TAG", value).commit();
        if (value.length() == 4) {
            MobclickAgent.onEvent(context, LockScreenChecker.passwordSetEvent, LockScreenChecker.EVENT_LABEL);
        } else {
            MobclickAgent.onEvent(context, LockScreenChecker.passwordClearedEvent, LockScreenChecker.EVENT_LABEL);
        }
    }
    
    /**
     * Holds the first entry of a new password until the confirmation entry arrives.
     */
    private String firstInput = "";
    private int mode = PasswordMode.VERIFY_CANCEL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keypad = new PasswordView(this);
        setContentView(keypad);
        keypad.setBackgroundColor(Color.BLACK);
        keypad.findViewById(R.id.passwd_num_del_text).setVisibility(View.GONE);
        keypad.findViewById(R.id.passwd_num_del).setVisibility(View.VISIBLE);
        keypad.findViewById(R.id.emergencyCall).setVisibility(View.VISIBLE);
        // An unrecognised status keeps the VERIFY_CANCEL default and the generic prompt.
        String status = getIntent().getStringExtra("STATUS_TAG");
        keypad.setPrompt(R.string.input_password, -1);
        if (status.equals("STATUS_VerifyCancel")) {
            mode = PasswordMode.VERIFY_CANCEL;            
        } else if (status.equals("STATUS_VerifyReset")) {
            mode = PasswordMode.VERIFY_RESET;           
        }else if (status.equals("STATUS_SetNew")) {
            mode = PasswordMode.SET_NEW;
            keypad.setPrompt(R.string.str_password_new, -1);
        }
        keypad.setListener(this);
    }

    private void showIncorrect() {
        keypad.setPrompt(R.string.passwordIncorrect, Color.RED);        
    }

    @Override
    public final void onPasswordEntered(String input) {
        // The mode values count from 1; cases 2 and 3 change mode, so a reset passes through
        // verify, first entry and confirmation.
        switch (PasswordModeSwitch.modeCases[mode - 1]) {
        case 1: // verify, then clear the password
            if (checkPassword(this, input)) {
                savePassword(this, "");
                setResult(Activity.RESULT_CANCELED);
                finish();
            } else {
                showIncorrect();
            }
            break;
        case 2: // verify, then ask for a new password
            if (checkPassword(this, input)) {
                mode = PasswordMode.SET_NEW;
                keypad.setPrompt(R.string.str_password_new, -1);
            } else {
                showIncorrect();
            }
            break;
        case 3: // first entry of the new password
            mode = PasswordMode.CONFIRM_NEW;
            firstInput = input;            
            keypad.setPrompt(R.string.str_password_confirm, -1);
            break;
        case 4: // confirmation of the new password
            if (input.equals(firstInput)) {
                savePassword(this, input);
                setResult(Activity.RESULT_CANCELED);
                finish();
            } else {
                // On a mismatch the flow restarts at the first entry, and the next entry
                // overwrites firstInput.
                mode = PasswordMode.SET_NEW;
                keypad.setPrompt(R.string.str_password_confilict, -1);
            }
            break;
        default:
            break;
        }
    }
    
    @Override
    public final void onCancel() {
    	
		// Cancelling leaves the stored password unchanged and sets no explicit result.
		finish();
	}
}
