/*
 * Shows the lock-screen settings screen and keeps its switch rows in step with stored preferences
 * and with whether the app's device-admin receiver is active. onCreate reads the stored states
 * into the rows before attaching listeners. onCheckedChanged then writes each toggle to
 * preferences and starts or stops the matching feature. When touch or shake is turned on without
 * admin rights, it first asks for them through a warning dialog. Dialog cancels, the admin
 * broadcast and onResume all call the three refresh methods, which re-read admin state, reset the
 * rows without firing listeners and reapply each feature. Change flags set while toggling become
 * analytics events in finish.
 */
package com.weldator.iosapp.lockscreen;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.weldator.common.activity.BaseActivity;
import com.weldator.common.view.CheckedChangeListener;
import com.weldator.common.view.CommonSecondItemLayout;
import com.weldator.common.view.CommonTitleBar;
import com.weldator.iosapp.lockscreen.floatwindow.FloatWndPrefs;
import com.weldator.iosapp.lockscreen.notifications.NotificationsService;
import com.weldator.iosapp.lockscreen.recevier.LockScreenReceiver;
import com.weldator.iosapp.lockscreen.service.LockScreenService;
import com.weldator.iosapp.lockscreen.service.ShakeUnlockListener;
import com.weldator.iosapp.lockscreen.util.LockScreenChecker;
import com.weldator.iosapp.lockscreen.util.PreferenceUtil;
import com.weldator.lockscreen.LockScreenController;
import com.weldator.lockscreen.R;
import com.weldator.lockscreen.manager.LockScreenEnabler;
import com.umeng.analytics.MobclickAgent;

public class SettingsActivity extends BaseActivity implements View.OnClickListener, CheckedChangeListener {

	/**
	 * Built along with the field, so it already exists when onCreate registers it. On each
	 * admin-status broadcast it calls the three refresh methods on this activity.
	 */
	private BroadcastReceiver adminStatusReceiver = new AdminStatusReceiver(this);
	
	
	private CommonSecondItemLayout switchLayout;
	private CommonSecondItemLayout passwordLayout, passwordResetLayout, aboutLayout;
	private CommonTitleBar titleBar;
	public final static int[] floatImageIds = {
		R.drawable.lockscreen_float_image
	};
	/**
	 * Application context set in onCreate. It is used for most preference reads and writes and for
	 * the device policy service.
	 */
	private Context context;

	
	private CommonSecondItemLayout wallpaperLayout;
	private CommonSecondItemLayout touchLayout, shakeLayout, uninstallHelperLayout;
	private CommonSecondItemLayout snsAppNotiLayout;
	
	/**
	 * Set in onCreate. The admin warning listeners read adminComponent for the add-admin request,
	 * and the remove-admin action uses both fields.
	 */
	DevicePolicyManager devicePolicyManager;
	ComponentName adminComponent;
	
    /**
     * The dialog currently shown, if any. Cancel listeners reset it to null, and onDestroy
     * dismisses whatever is left.
     */
    Dialog dialog;
	
	private CommonSecondItemLayout musicWidgetLayout;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		adminComponent = new ComponentName(context, LockScreenReceiver.class);
		setContentView(R.layout.lockscreen_main);
		titleBar = super.commonTitleBar;
		titleBar.setTitleText(R.string.app_settings);
		
		switchLayout = (CommonSecondItemLayout) findViewById(R.id.lockscreen_switch_layout);
		musicWidgetLayout = (CommonSecondItemLayout) findViewById(R.id.str_music_widget_layout);
		
		passwordLayout = (CommonSecondItemLayout) findViewById(R.id.lockpassword_layout);
		// The row is checked before its listener is attached, so showing the stored password state
		// does not launch PasswordSetting.
		passwordLayout.setChecked(PasswordSetting.hasPassword(this));
		passwordLayout.setOnCheckedChangeListener(this);
		passwordResetLayout = (CommonSecondItemLayout) findViewById(R.id.lockpassword_reset_layout);
		passwordResetLayout.setOnClickListener(this);
		
		snsAppNotiLayout = (CommonSecondItemLayout) findViewById(R.id.ll_snsapp_noti_layout);
		snsAppNotiLayout.setOnClickListener(this);
		
		wallpaperLayout = (CommonSecondItemLayout) findViewById(R.id.ll_bgwallpaper_layout);
		wallpaperLayout.setOnClickListener(this);
		
		touchLayout = (CommonSecondItemLayout) findViewById(R.id.touch_to_lock_layout);
		shakeLayout = (CommonSecondItemLayout) findViewById(R.id.shake_to_lock_layout);
		
		uninstallHelperLayout = (CommonSecondItemLayout) findViewById(R.id.uninstall_helper_layout);
		uninstallHelperLayout.setTitleTextColor(0xffff0000);
		uninstallHelperLayout.setSubTitleColor(0xffff0000);
		uninstallHelperLayout.setOnClickListener(this);
		
		aboutLayout = (CommonSecondItemLayout) findViewById(R.id.about_layout);
		aboutLayout.setOnClickListener(this);
		
		switchLayout.setChecked(LockScreenChecker.isLockScreenEnabled(this));
		musicWidgetLayout.setChecked(LockScreenChecker.isMusicWidgetEnabled(this));
		// Touch and shake count as on only when the preference is true and admin is active, so a
		// stored true without admin shows as off.
		touchLayout.setChecked(isOneClickEnabled());
		shakeLayout.setChecked(isShakeEnabled());
		// Listened to only now, so showing the stored states starts and records nothing.
		switchLayout.setOnCheckedChangeListener(this);
		musicWidgetLayout.setOnCheckedChangeListener(this);
		touchLayout.setOnCheckedChangeListener(this);
		shakeLayout.setOnCheckedChangeListener(this);
		
		// Each row is hidden only when its show flag is stored as false; both flags default to
		// visible.
		touchLayout.setVisibility(PreferenceUtil.getBoolean(this, "com.weldator.lockscreen.show_touch", true) ? View.VISIBLE : View.GONE);
		shakeLayout.setVisibility(PreferenceUtil.getBoolean(this, "com.weldator.lockscreen.show_shake", true) ? View.VISIBLE : View.GONE);
		
		MobclickAgent.setDebugMode(false);
		
		// Registered here and unregistered in onDestroy.
		IntentFilter filter = new IntentFilter("com.weldator.iosapp.AdminStatusChanger");
		registerReceiver(adminStatusReceiver, filter);
		// When running under its own package, the title has no left text and the back button is
		// hidden. Under any other package, the left text names launcher settings and the wallpaper
		// and about rows are hidden.
		if(getPackageName().equals("com.weldator.iosapp.lockscreen")) {
			titleBar.setLeftText("");
			titleBar.findViewById(R.id.back_btn).setVisibility(View.GONE);
		} else {
			titleBar.setLeftText(R.string.launcher_settings);
			wallpaperLayout.setVisibility(View.GONE);
			aboutLayout.setVisibility(View.GONE);
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Exceptions from unregistering are swallowed, so any open dialog is still dismissed
		// below.
		try {
			unregisterReceiver(adminStatusReceiver);
		} catch (Exception e) {
			
		}
		
		// Dismisses any open dialog so it does not outlive the activity's window.
		if (dialog != null) {
            dialog.dismiss();
        }
	}
	
	/**
	 * Each flag is set when the user acts on the matching control. finish sends one on or off
	 * event per flagged feature, reading the current state rather than the last toggle.
	 */
	private boolean musicChanged=false;
	private boolean oneClickChanged = false;
	private boolean shakeChanged=false;
	private boolean snsChanged = false;
	@Override
	public void finish() {
		// Shake and touch are re-read through the admin-aware checks. For example, shake switched
		// on but admin refused reports shake off.
		if(shakeChanged) {
			if(isShakeEnabled())
				MobclickAgent.onEvent(this, LockScreenChecker.EVENT_SHAKE_ON, LockScreenChecker.EVENT_LABEL);
			else
				MobclickAgent.onEvent(this, LockScreenChecker.EVENT_SHAKE_OFF, LockScreenChecker.EVENT_LABEL);
		}
		if(oneClickChanged) {
			if(isOneClickEnabled())
				MobclickAgent.onEvent(this, LockScreenChecker.EVENT_TOUCH_ON, LockScreenChecker.EVENT_LABEL);
			else
				MobclickAgent.onEvent(this, LockScreenChecker.EVENT_TOUCH_OFF, LockScreenChecker.EVENT_LABEL);
		}
		if(musicChanged) {
			if(LockScreenChecker.isMusicWidgetEnabled(this))
				MobclickAgent.onEvent(this, LockScreenChecker.EVENT_MUSIC_ON, LockScreenChecker.EVENT_LABEL);
			else
				MobclickAgent.onEvent(this, LockScreenChecker.EVENT_MUSIC_OFF, LockScreenChecker.EVENT_LABEL);
		}
		if(snsChanged) {
			// SNS counts as on when the notification service has a live instance.
			boolean isSnsEnabled = NotificationsService.getInstance() != null;
			if(isSnsEnabled)
				MobclickAgent.onEvent(this, LockScreenChecker.EVENT_SNS_ON, LockScreenChecker.EVENT_LABEL);
			else
				MobclickAgent.onEvent(this, LockScreenChecker.EVENT_SNS_OFF, LockScreenChecker.EVENT_LABEL);
		}
		super.finish();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Re-checked on every resume because the password is set or cleared in PasswordSetting.
		if (PasswordSetting.hasPassword(this)) {
			passwordResetLayout.setVisibility(View.VISIBLE);
		} else {
			passwordResetLayout.setVisibility(View.GONE);
		}
		// Runs after returning from the system admin screen as well, so rows reflect a grant or a
		// refusal.
		refreshUninstallHelper();
		refreshTouchLayout();
		refreshShakeLayout();
		MobclickAgent.onEvent(this, "enter_lock_settings");
		
		// The new tag shows only while the stored value is 255. Opening the SNS row stores 0,
		// which keeps the tag hidden from then on.
		if(PreferenceUtil.getInt(this, "_newtag_snsappnoti") == 255) {
			snsAppNotiLayout.setNewTagVisible(View.VISIBLE);
		} else {
			snsAppNotiLayout.setNewTagVisible(View.GONE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The listener is detached while the row is synced to the real password state, so the sync
		// does not start PasswordSetting again. This runs for any request code and result.
		passwordLayout.setOnCheckedChangeListener(null);
        passwordLayout.setChecked(PasswordSetting.hasPassword(this));		
        passwordLayout.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each branch fills intent and falls through to the shared start with a slide animation.
		// The uninstall-helper branch instead shows a dialog and returns early.
		Intent intent = null;
		if (v == aboutLayout) {
			intent = new Intent();
			intent.setComponent(new ComponentName(this, "com.weldator.iosapp.lockscreen.AboutActivity"));
			MobclickAgent.onEvent(this,"enter_lock_about");
		} else if (v == wallpaperLayout) {
			intent = new Intent(this, WallpaperChooserActivity.class);
			MobclickAgent.onEvent(this, LockScreenChecker.EVENT_WALLPAPER, LockScreenChecker.EVENT_LABEL);
		} else if(v == snsAppNotiLayout) {
			// Flagged as changed on opening, because the SNS choice itself is made on the next
			// screen.
			snsChanged = true;
			intent = new Intent(this, LockShowSnsAppActivity.class);
			PreferenceUtil.putInt(this, "_newtag_snsappnoti", 0);
		} else if (v == passwordResetLayout) {
			intent = new Intent();

			intent.setClass(this, PasswordSetting.class);
			intent.putExtra("STATUS_TAG",
					"STATUS_VerifyReset");
			// NO_HISTORY keeps PasswordSetting out of the back stack once the user leaves it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		} else if(v == uninstallHelperLayout) {
			int message = R.string.lockscreen_str_disable_lockhomekey_prompt;
            
            DialogInterface.OnClickListener listener = new RemoveAdminListener(this);
            
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message)
            .setCancelable(true)
            .setPositiveButton(android.R.string.ok, listener);
            dialog = builder.create();
            dialog.show();
            
            // The cancel listener clears dialog and resyncs the rows. Only OK goes to
            // RemoveAdminListener.
            dialog.setOnCancelListener(new ActivityCancelListener(this));
            return;
		}
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
	}

	@Override
	public final void onCheckedChanged(CommonSecondItemLayout v, boolean isChecked) {
		if (v == switchLayout) {
			// The preference is stored either way. Turning the switch on also enables the lock
			// screen and starts LockScreenService; turning it off only disables.
			PreferenceUtil.putBoolean(context, "key_kulockscreen_enable", isChecked);
			if (isChecked) {
				LockScreenEnabler.enable(this);
				startService(new Intent(this, LockScreenService.class));
			} else {
				LockScreenEnabler.disable();
			}
			
			MobclickAgent.onEvent(this, isChecked?"ms_start_lockscreen":"ms_stop_lockscreen");
		} else if (v == passwordLayout) {
			Intent intent = new Intent();
			intent.setClass(this, PasswordSetting.class);
			// With an existing password, PasswordSetting verifies and then cancels it; with none,
			// it sets a new one. onActivityResult then puts the row back in line with the result.
			if(PasswordSetting.hasPassword(this))
				intent.putExtra("STATUS_TAG", "STATUS_VerifyCancel");
			else
				intent.putExtra("STATUS_TAG", "STATUS_SetNew");
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivityForResult(intent, 0);
		} else if (v == musicWidgetLayout) {
			musicChanged = true;
			PreferenceUtil.putBoolean(context, "key_music_enable", isChecked);
		} 
		else if (v == touchLayout) {
			oneClickChanged = true;
			// Stored true even before admin is granted. If the warning is cancelled, the refresh
			// path through applyOneClickLock writes it back to false.
			PreferenceUtil.putBoolean(context, "key_kulockscreen_oneclick_enable", isChecked);
			if (isChecked) {
				if (!isDeviceAdminActive(this)) {
					showAdminDialog(new OneTouchAdminListener(this));
				} else {
					// Position reset to -1, -1 before showing, the same as applyOneClickLock does.
					FloatWndPrefs.setPosX(context, -1);
					FloatWndPrefs.setPosY(context, -1);
					LockScreenController.getInstance().show();
				} 
			} else {
				LockScreenController.getInstance().hide();
			}
		} else if (v == shakeLayout) {
			shakeChanged = true;
			// Same pattern as touch: stored first, then either the admin warning or a direct start
			// of the shake listener.
			PreferenceUtil.putBoolean(context, "key_kulockscreen_shake_enable", isChecked);
			if (isChecked) {
				if (!isDeviceAdminActive(this)) {
					showAdminDialog(new ShakeAdminListener(this));
				} else {
					ShakeUnlockListener.start(this);
				} 
			} else {
				ShakeUnlockListener.stop();
			}
		}
	}
	
	/**
	 * Needs both the stored flag, which defaults to false, and an active admin.
	 */
	private boolean isShakeEnabled() {
		return PreferenceUtil.getBoolean(context, "key_kulockscreen_shake_enable", false) && isDeviceAdminActive(this);
	}
	
	private boolean isOneClickEnabled() {
		return PreferenceUtil.getBoolean(context, "key_kulockscreen_oneclick_enable", false) && isDeviceAdminActive(this);
	}

	
	/**
	 * Static and context-based, so it works without an activity instance. It checks the same admin
	 * component that onCreate builds.
	 */
	public static boolean isDeviceAdminActive(Context context) {
		DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName adminComponent = new ComponentName(context, LockScreenReceiver.class);
		return devicePolicyManager.isAdminActive(adminComponent);
	}
	
	/**
	 * Replaces dialog with a WarningDialog whose positive action is the given listener. A cancel
	 * clears the dialog and resyncs all rows.
	 */
	private void showAdminDialog(DialogInterface.OnClickListener listener) {
        dialog = new WarningDialog(this, listener);
        dialog.show();
        dialog.setOnCancelListener(new AdminDialogCancelListener(this));
	}
	
	/**
	 * The uninstall-helper row is visible only while admin is active, because its action removes
	 * the admin.
	 */
	final void refreshUninstallHelper() {
		if(isDeviceAdminActive(this)) {
			uninstallHelperLayout.setVisibility(View.VISIBLE);
		} else {
			uninstallHelperLayout.setVisibility(View.GONE);
		}
	}
	
	final void refreshTouchLayout() {
		// update the switch without firing the checked listener
		touchLayout.setOnCheckedChangeListener(null);
		touchLayout.setChecked(isOneClickEnabled());
		touchLayout.setOnCheckedChangeListener(this);
		// Applied after the row update, so the floating control matches what the row now shows.
		applyOneClickLock(this);
	}
	
	/**
	 * For example, if the preference is true but admin was revoked, the else branch stores false
	 * and hides the controller, and a later admin grant does not turn touch back on by itself.
	 */
	public static void applyOneClickLock(Context context) {
		if (PreferenceUtil.getBoolean(context, "key_kulockscreen_oneclick_enable", false) && isDeviceAdminActive(context)) {
			FloatWndPrefs.setPosX(context, -1);
	        FloatWndPrefs.setPosY(context, -1);
	        LockScreenController.getInstance().show();
		} else {
			PreferenceUtil.putBoolean(context, "key_kulockscreen_oneclick_enable", false);
			LockScreenController.getInstance().hide();
		}
	}
	
	final void refreshShakeLayout() {
		shakeLayout.setOnCheckedChangeListener(null);
		shakeLayout.setChecked(isShakeEnabled());
		shakeLayout.setOnCheckedChangeListener(this);
		applyShakeLock(this);
	}
	
	/**
	 * Mirrors applyOneClickLock for shake: it starts the shake listener only with both the
	 * preference and admin, and otherwise clears the preference and stops the listener.
	 */
	public static void applyShakeLock(Context context) {
		if (PreferenceUtil.getBoolean(context, "key_kulockscreen_shake_enable", false) && isDeviceAdminActive(context)) {
			ShakeUnlockListener.start(context);
		} else {
			PreferenceUtil.putBoolean(context, "key_kulockscreen_shake_enable", false);
			ShakeUnlockListener.stop();
		}
	}
}
