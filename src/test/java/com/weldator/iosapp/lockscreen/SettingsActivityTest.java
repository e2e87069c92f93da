/*
 * Checks the rows of SettingsActivity, each a CommonSecondItemLayout toggled through setChecked.
 * The lock switch writes key_kulockscreen_enable and starts or stops LockScreenService. The music
 * switch writes its key, the PIN switch opens PasswordSetting to set a new PIN, and one-touch lock
 * goes through a warning dialog before requesting device admin. A second test begins with the
 * admin active and the shake preference on, and shows that confirming removal of the admin hides
 * the removal row and clears the shake setting.
 */
package com.weldator.iosapp.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.weldator.common.view.CommonSecondItemLayout;
import com.weldator.iosapp.lockscreen.recevier.LockScreenReceiver;
import com.weldator.iosapp.lockscreen.service.LockScreenService;
import com.weldator.iosapp.lockscreen.util.PreferenceUtil;
import com.weldator.lockscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Casts the row found by id; every id passed here must belong to a CommonSecondItemLayout, or
     * the cast fails.
     */
    private static CommonSecondItemLayout row(SettingsActivity activity, int id) {
        return (CommonSecondItemLayout) activity.findViewById(id);
    }

    @Test
    public void switchesStoreTheirSettingAndStartWhatTheyName() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowApplication app = Shadows.shadowOf(activity.getApplication());

        row(activity, R.id.lockscreen_switch_layout).setChecked(true);
        // Each read uses the opposite of the expected value as its default, so the check passes
        // only if the switch really wrote the key.
        assertTrue(PreferenceUtil.getBoolean(activity, "key_kulockscreen_enable", false));
        assertEquals(LockScreenService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        row(activity, R.id.lockscreen_switch_layout).setChecked(false);
        assertFalse(PreferenceUtil.getBoolean(activity, "key_kulockscreen_enable", true));
        assertEquals(LockScreenService.class.getName(), app.getNextStoppedService().getComponent().getClassName());

        row(activity, R.id.str_music_widget_layout).setChecked(true);
        assertTrue(PreferenceUtil.getBoolean(activity, "key_music_enable", false));

        // Turning the PIN switch on saves nothing by itself; it opens PasswordSetting in set-new
        // mode.
        row(activity, R.id.lockpassword_layout).setChecked(true);
        Intent pin = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PasswordSetting.class.getName(), pin.getComponent().getClassName());
        assertEquals("STATUS_SetNew", pin.getStringExtra("STATUS_TAG"));

        // One-touch lock needs the device admin first: the warning must be read before OK.
        row(activity, R.id.touch_to_lock_layout).setChecked(true);
        // The OK button stays disabled until the "read" checkbox is ticked.
        WarningDialog warning = (WarningDialog) ShadowDialog.getLatestDialog();
        assertFalse(warning.findViewById(R.id.lockscreen_ok).isEnabled());
        ((CheckBox) warning.findViewById(R.id.dm_warning_read_check)).setChecked(true);
        warning.findViewById(R.id.lockscreen_ok).performClick();
        Intent admin = Shadows.shadowOf(activity).getNextStartedActivity();
        // The admin request is tagged type=onetouch, and pressing OK also dismisses the warning.
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, admin.getAction());
        assertEquals("onetouch", admin.getStringExtra("type"));
        assertFalse(warning.isShowing());
    }

    @Test
    public void removingTheAdminHidesItsRowAndTurnsShakeOff() {
        // The admin is made active before the activity is built, because the removal row is
        // visible only when the activity finds an active admin at creation.
        DevicePolicyManager dpm = (DevicePolicyManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName receiver = new ComponentName(org.robolectric.RuntimeEnvironment.getApplication(), LockScreenReceiver.class);
        Shadows.shadowOf(dpm).setActiveAdmin(receiver);
        // Shake is switched on beforehand so that removing the admin can be seen to clear it.
        PreferenceUtil.putBoolean(org.robolectric.RuntimeEnvironment.getApplication(), "key_kulockscreen_shake_enable", true);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, row(activity, R.id.uninstall_helper_layout).getVisibility());

        row(activity, R.id.uninstall_helper_layout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog does the removal; the looper is idled so any posted work finishes
        // before the checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(dpm.isAdminActive(receiver));
        assertEquals(View.GONE, row(activity, R.id.uninstall_helper_layout).getVisibility());
        assertFalse(PreferenceUtil.getBoolean(activity, "key_kulockscreen_shake_enable", true));
    }
}
