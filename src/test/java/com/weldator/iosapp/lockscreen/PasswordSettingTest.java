/*
 * Drives PasswordSetting through its three modes, chosen by the STATUS_TAG extra, by pressing
 * digits on the on-screen pad. Each four-digit entry moves the screen to its next step with no
 * extra button. The stored PIN outlives each activity, so a later activity in the same test checks
 * a PIN set by an earlier one. enter is public because LockscreenActivityTest types on the lock
 * screen's pad with it.
 */
package com.weldator.iosapp.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.weldator.lockscreen.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PasswordSettingTest {
    /**
     * Element i is the button for digit i, so subtracting '0' from a character gives its index:
     * '7' - '0' = 7. Any non-digit character falls outside 0–9.
     */
    private static final int[] DIGITS = { R.id.passwd_num_0, R.id.passwd_num_1, R.id.passwd_num_2,
            R.id.passwd_num_3, R.id.passwd_num_4, R.id.passwd_num_5, R.id.passwd_num_6,
            R.id.passwd_num_7, R.id.passwd_num_8, R.id.passwd_num_9 };

    /** Presses the digits of pin on the pad inside root. */
    public static void enter(android.view.View root, String pin) {
        // Runs whatever the pad posted within 100 ms of fake time before pressing, so two entries
        // typed back to back start from a settled pad.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        for (int i = 0; i < pin.length(); i++) {
            root.findViewById(DIGITS[pin.charAt(i) - '0']).performClick();
        }
    }

    /**
     * Starts the activity in the mode named by status, which is one of STATUS_SetNew,
     * STATUS_VerifyCancel or STATUS_VerifyReset.
     */
    private static Activity open(String status) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasswordSetting.class);
        intent.putExtra("STATUS_TAG", status);
        return Robolectric.buildActivity(PasswordSetting.class, intent).setup().get();
    }

    /**
     * Returns the text of the prompt label, which shows which step the screen is on or why an
     * entry was refused.
     */
    private static String prompt(Activity activity) {
        return ((TextView) activity.findViewById(R.id.enter_password_label)).getText().toString();
    }

    @Test
    public void newPinIsConfirmedThenVerifiedBeforeItIsCleared() {
        // Set-new mode asks for the PIN, then asks for it again; a matching second entry saves it
        // and finishes.
        Activity set = open("STATUS_SetNew");
        enter(set.getWindow().getDecorView(), "1234");
        assertEquals(set.getString(R.string.str_password_confirm), prompt(set));
        enter(set.getWindow().getDecorView(), "1234");
        assertTrue(set.isFinishing());
        assertTrue(PasswordSetting.hasPassword(set));

        // Verify-cancel mode rejects 9999 and stays open; the correct 1234 then finishes the
        // activity and clears the stored PIN.
        Activity cancel = open("STATUS_VerifyCancel");
        enter(cancel.getWindow().getDecorView(), "9999");
        assertEquals(cancel.getString(R.string.passwordIncorrect), prompt(cancel));
        assertFalse(cancel.isFinishing());
        enter(cancel.getWindow().getDecorView(), "1234");
        assertTrue(cancel.isFinishing());
        assertFalse(PasswordSetting.hasPassword(cancel));
    }

    @Test
    public void resetAsksTheOldPinThenANewOneTwice() {
        Activity set = open("STATUS_SetNew");
        enter(set.getWindow().getDecorView(), "1111");
        enter(set.getWindow().getDecorView(), "1111");

        // Reset mode asks for the old PIN first and then the new one twice. A mismatch (2222 then
        // 3333) shows the conflict prompt and restarts the new-PIN pair, so 2222 has to be entered
        // twice more.
        Activity reset = open("STATUS_VerifyReset");
        enter(reset.getWindow().getDecorView(), "1111");
        assertEquals(reset.getString(R.string.str_password_new), prompt(reset));
        enter(reset.getWindow().getDecorView(), "2222");
        enter(reset.getWindow().getDecorView(), "3333");
        assertEquals(reset.getString(R.string.str_password_confilict), prompt(reset));
        enter(reset.getWindow().getDecorView(), "2222");
        enter(reset.getWindow().getDecorView(), "2222");
        assertTrue(reset.isFinishing());
        assertTrue(PasswordSetting.checkPassword(reset, "2222"));
    }
}
