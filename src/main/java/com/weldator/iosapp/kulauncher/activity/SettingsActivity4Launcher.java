/*
 * Drives the launcher's settings screen. onCreate looks up each row, sends its clicks or switch
 * changes back to this activity, and sets visibility from BuildFlags.lite, device admin state and
 * Application.isLegacyDevice. onResume reloads switch states on every return to the screen, and
 * onItemCheckedChanged writes them back, often sending a broadcast limited to this package. Picker
 * rows open an OptionPickerDialog tagged with a type code: 4 for icon size, 5 for title color, 7
 * for notice color. onOptionSelected uses that code to store the choice. A receiver for an
 * admin-status action is registered in onCreate and removed in onDestroy.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.weldator.common.activity.BaseActivity;
import com.weldator.common.view.CommonItemLayout;
import com.weldator.common.view.CommonTitleBar;
import com.weldator.common.view.OnItemCheckedListener;
import com.weldator.iosapp.kulauncher.Application;
import com.weldator.iosapp.kulauncher.BackgroundService;
import com.weldator.iosapp.kulauncher.MockHome;
import com.weldator.iosapp.kulauncher.Preferences;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.UpdateChecker;
import com.weldator.iosapp.kulauncher.config.BuildFlags;
import com.weldator.iosapp.kulauncher.dialog.LiveWallpaperDialog;
import com.weldator.iosapp.kulauncher.dialog.OptionListener;
import com.weldator.iosapp.kulauncher.dialog.OptionPickerDialog;
import com.weldator.iosapp.lockscreen.SettingsActivity;
import com.weldator.iosapp.lockscreen.helper.DialogCancelListener;
import com.weldator.iosapp.lockscreen.helper.LockScreenHelper;
import com.weldator.iosapp.lockscreen.recevier.LockScreenReceiver;
import com.weldator.themestore.activity.ThemeActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateListener;
import com.umobi.android.ad.CurtainAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsActivity4Launcher extends BaseActivity implements
		View.OnClickListener, OnItemCheckedListener, OptionListener {

	private CommonItemLayout defaultLauncherItem;
	private CommonItemLayout notificationItem;
	private CommonItemLayout entryAnimationItem;
	private CommonItemLayout swingEffectItem;
	private CommonItemLayout yRotateEffectItem;
	private CommonItemLayout noticeItem;
	private CommonItemLayout noticeColorItem;
	private CommonItemLayout titleShadowItem;
	private CommonItemLayout lockScreenItem;
	private CommonItemLayout wallpaperItem;
	private CommonItemLayout effectItem;
	private CommonItemLayout themeItem;
	private CommonItemLayout feedbackItem;
	private CommonItemLayout recommendItem;
	private CommonItemLayout lockHomeKeyItem;
	private CommonItemLayout liveWallpaperItem;
	private CommonItemLayout uninstallItem;
	private CommonItemLayout gestureItem;
	private CommonItemLayout backupItem;
	private CommonItemLayout iconSizeItem;
	private CommonItemLayout titleColorItem;
	private TextView headerText;
	private AlertDialog alertDialog;
	private CommonTitleBar titleBar;
	Context appContext;
	private View checkUpdateView;
	private View updateBadge;
	TextView updateStatusText;
	Handler handler;
	String statusText;
	private TextView versionText;
	private String versionName;
	private View rateUsView, facebookView;
	Dialog progressDialog;
	/**
	 * Built with this activity and handed to UpdateChecker each time the check-update row is
	 * tapped.
	 */
	private UmengUpdateListener updateListener = new UpdateResponseListener(
			this);
	/**
	 * Registered in onCreate for the admin status action and unregistered in onDestroy.
	 */
	private BroadcastReceiver adminStatusReceiver = new SettingsReceiver(this);

	// Dismisses the update check progress dialog if it is showing.
	static void hideProgressDialog(SettingsActivity4Launcher activity) {
		// progressDialog is assigned only when an update check starts in onClick, so it may still
		// be null here.
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		setContentView(R.layout.settings_main_layout_4launcher);

		// The title bar comes from the base activity; it is not looked up in this layout.
		titleBar = this.commonTitleBar;
		titleBar.setLeftText(R.string.title_back);
		titleBar.setTitleText(R.string.settings_caption_label);

		defaultLauncherItem = (CommonItemLayout) findViewById(R.id.layout_default_launcher);
		defaultLauncherItem.setOnCheckedChangeListener(this);
		notificationItem = (CommonItemLayout) findViewById(R.id.layout_notification);
		notificationItem.setOnCheckedChangeListener(this);
		lockScreenItem = (CommonItemLayout) findViewById(R.id.layout_lock_screen);
		lockScreenItem.setOnClickListener(this);
		gestureItem = (CommonItemLayout) findViewById(R.id.layout_gesture);
		gestureItem.setOnClickListener(this);
		entryAnimationItem = (CommonItemLayout) findViewById(R.id.layout_entry_animation);
		entryAnimationItem.setOnCheckedChangeListener(this);
		swingEffectItem = (CommonItemLayout) findViewById(R.id.layout_swing_effect);
		swingEffectItem.setOnCheckedChangeListener(this);
		yRotateEffectItem = (CommonItemLayout) findViewById(R.id.layout_y_rotate_effect);
		yRotateEffectItem.setOnCheckedChangeListener(this);

		noticeItem = (CommonItemLayout) findViewById(R.id.layout_receive_t_world_notifications);
		noticeItem.setOnCheckedChangeListener(this);
		noticeColorItem = (CommonItemLayout) findViewById(R.id.layout_notice_color);
		noticeColorItem.setOnClickListener(this);

		titleShadowItem = (CommonItemLayout) findViewById(R.id.layout_title_shadow);
		titleShadowItem.setOnCheckedChangeListener(this);
		effectItem = (CommonItemLayout) findViewById(R.id.layout_effect);
		effectItem.setOnClickListener(this);
		themeItem = (CommonItemLayout) findViewById(R.id.layout_theme_setting);
		themeItem.setOnClickListener(this);

		wallpaperItem = (CommonItemLayout) findViewById(R.id.layout_wallpaper);
		wallpaperItem.setOnClickListener(this);
		iconSizeItem = (CommonItemLayout) findViewById(R.id.layout_desktop_grid);
		iconSizeItem.setOnClickListener(this);
		feedbackItem = (CommonItemLayout) findViewById(R.id.layout_feedback);
		feedbackItem.setOnClickListener(this);
		liveWallpaperItem = (CommonItemLayout) findViewById(R.id.layout_live_wallpaper);
		liveWallpaperItem.setOnClickListener(this);
		titleColorItem = (CommonItemLayout) findViewById(R.id.layout_desktop_title_color);
		titleColorItem.setOnClickListener(this);

		recommendItem = (CommonItemLayout) findViewById(R.id.layout_recommend);
		recommendItem.setOnClickListener(this);
		lockHomeKeyItem = (CommonItemLayout) findViewById(R.id.layout_lock_home_key);
		lockHomeKeyItem.setTitleTextColor(Color.RED);
		lockHomeKeyItem.setSubTitleColor(Color.RED);
		lockHomeKeyItem.setOnClickListener(this);
		backupItem = (CommonItemLayout) findViewById(R.id.layout_backup);
		backupItem.setOnClickListener(this);
		uninstallItem = (CommonItemLayout) findViewById(R.id.layout_uninstall);
		uninstallItem.setOnClickListener(this);

		// Hidden on legacy devices; onResume also skips reading this switch's state there.
		notificationItem.setVisibility(Application.isLegacyDevice() ? View.GONE
				: View.VISIBLE);

		checkUpdateView = findViewById(R.id.layout_check_update);
		checkUpdateView.setOnClickListener(this);
		rateUsView = findViewById(R.id.layout_rate_us);
		rateUsView.setOnClickListener(this);
		headerText = (TextView) findViewById(R.id.header_text);
		headerText.getPaint().setFakeBoldText(true);
		facebookView = findViewById(R.id.layout_go_facebook);
		facebookView.setOnClickListener(this);

		updateBadge = findViewById(R.id.update_badger);
		// Reflects a stored flag. Tapping check-update hides the badge again.
		updateBadge.setVisibility(Preferences.isUpdateAvailable(appContext) ? View.VISIBLE
				: View.INVISIBLE);
		versionText = (TextView) findViewById(R.id.version_text);
		versionText.setText(getResources().getString(
				R.string.settings_version_text, getVersionName()));

		// Lite builds show the uninstall row unless the app is installed as a system app, meaning
		// the FLAG_SYSTEM bit is clear. Full builds show it only while device admin is active.
		// refreshLockItems recomputes it on every resume.
		if ((BuildFlags.lite == true)
				&& ((getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) <= 0)) {
			uninstallItem.setVisibility(View.VISIBLE);
		} else if (BuildFlags.lite == false) {
			if (SettingsActivity.isDeviceAdminActive(SettingsActivity4Launcher.this)) {
				uninstallItem.setVisibility(View.VISIBLE);
			}
		}

		noticeItem.setVisibility(View.GONE);
		noticeColorItem.setVisibility(View.GONE);

		updateStatusText = (TextView) findViewById(R.id.update_status_text);

		// handler is created only here. It stays null unless the home screen is in editing mode
		// when settings opens, and the runnable runs on a separate thread.
		if (Application.getInstance().getHome().editing) {
			handler = new Handler();
			Thread thread = new Thread(new WordCounterRunnable(this));
			thread.start();
		}

		swingEffectItem.setPrimeVisible(View.GONE);
		yRotateEffectItem.setPrimeVisible(View.GONE);
		iconSizeItem.setPrimeVisible(View.GONE);
		titleColorItem.setPrimeVisible(View.GONE);

		IntentFilter statusFilter = new IntentFilter(
				"com.weldator.iosapp.AdminStatusChanger");
		registerReceiver(adminStatusReceiver, statusFilter);
	}

	/**
	 * Stores this package's versionName in the field as well as returning it. If the package
	 * lookup fails, it falls back to "1.0".
	 */
	private String getVersionName() {
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = "1.0";
		}
		return versionName;
	}

	private void hideNoticeColorItem() {
		noticeColorItem.setVisibility(View.GONE);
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
		// Taken from the live system resolution of the home intent, not from a stored preference.
		defaultLauncherItem.setChecked(isDefaultLauncher());
		hideNoticeColorItem();
		refreshLockItems();

		entryAnimationItem.setChecked(Preferences.getBoolean(this,
				"key_entry_animation_enable", true));
		swingEffectItem.setChecked(Preferences.getBoolean(this,
				"key_swing_effect_enable", false));
		yRotateEffectItem.setChecked(Preferences.getBoolean(this,
				"key_y_rotate_effect_enable", false));
		swingEffectItem.setChecked(Preferences.getBoolean(this,
				"key_swing_effect_enable", false));
		yRotateEffectItem.setChecked(Preferences.getBoolean(this,
				"key_y_rotate_effect_enable", false));
		noticeItem
				.setChecked(false);
		if (!Application.isLegacyDevice()) {
			notificationItem.setChecked(Preferences.isNotificationEnabled(this));
		}

		titleShadowItem.setChecked(Preferences.getBoolean(this,
				"conf_title_shadow", true));
		// Swing and Y-rotate rows are hidden on every resume in any build. Lite builds also hide
		// icon size, title color, the website row and a spacer.
		swingEffectItem.setVisibility(View.GONE);
		yRotateEffectItem.setVisibility(View.GONE);

		if (BuildFlags.lite == true) {
			swingEffectItem.setVisibility(View.GONE);
			yRotateEffectItem.setVisibility(View.GONE);
			iconSizeItem.setVisibility(View.GONE);
			titleColorItem.setVisibility(View.GONE);

			facebookView.setVisibility(View.GONE);

			View spaceView = findViewById(R.id.space_one);
			spaceView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		// Picks the action by comparing the clicked view with each stored row reference. A view
		// that matches none does nothing.
		if (view == wallpaperItem) {
			intent = new Intent(this, ChooserForWpActivity.class);
			intent.putExtra("key_start_choose_wp_from", "val_from_msettings");
			startActivity(intent);
		} else if (view == effectItem) {
			intent = new Intent(this, EffectActivity.class);
			intent.putExtra("key_effect_from", "val_from_msettings");
			startActivity(intent);
		} else if (view == checkUpdateView) {
			String text;
			// Clears the badge, then shows a progress dialog that a touch outside can dismiss.
			// hideProgressDialog closes it once the check responds.
			updateBadge.setVisibility(View.INVISIBLE);
			text = this.getResources().getString(R.string.checking_msg);
			ProgressDialog pBar = new ProgressDialog(this);
			pBar.setCanceledOnTouchOutside(true);
			pBar.setMessage(text);
			progressDialog = pBar;
			progressDialog.show();
			UpdateChecker
					.checkWithListener(SettingsActivity4Launcher.this, updateListener);
			MobclickAgent.onEvent(this, "ms_check_update");
		} else if (view == feedbackItem) {
			FeedbackAgent agent = new FeedbackAgent(this);
			agent.startFeedbackActivity();
			overridePendingTransition(R.anim.set_in_top, R.anim.set_out_bottom);
		} else if (view == lockScreenItem) {

			intent = new Intent(this, SettingsActivity.class);
			startActivity(intent);
		} else if (view == lockHomeKeyItem) {
			// One listener handles both the OK button and, through DialogCancelListener,
			// cancellation. The dialog is kept in the shared static
			// LockScreenHelper.currentDialog.
			AdminDialogListener listener = new AdminDialogListener(this);
			String message = getString(com.weldator.lockscreen.R.string.lockscreen_str_disable_lockhomekey_prompt);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(message).setCancelable(true)
					.setPositiveButton(android.R.string.ok, listener);
			LockScreenHelper.currentDialog = builder.create();
			LockScreenHelper.currentDialog.show();
			LockScreenHelper.currentDialog
					.setOnCancelListener(new DialogCancelListener(listener));
		} else if (view == themeItem) {
			intent = new Intent(this, ThemeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

		} else if (view == gestureItem) {
			intent = new Intent(this, GestureSettingActivity.class);
			startActivity(intent);
			MobclickAgent.onEvent(this, "go_gesture_setting");
		} else if (view == liveWallpaperItem) {
			new LiveWallpaperDialog(this,
					getString(R.string.live_wallpaper_prompt_toast)).show();
			MobclickAgent.onEvent(this, "go_live_wallpaper_dialog");
		} else if (view == uninstallItem) {
			// Device admin rights are removed first, because Android will not uninstall an app
			// that is an active device administrator. The system delete screen then opens for this
			// package and settings closes.
			DevicePolicyManager dpm = (DevicePolicyManager) appContext
					.getSystemService(Context.DEVICE_POLICY_SERVICE);
			ComponentName adminComponent = new ComponentName(appContext,
					LockScreenReceiver.class);
			dpm.removeActiveAdmin(adminComponent);

			Uri packageURI = Uri.parse("package:" + getPackageName());
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
					packageURI);
			startActivity(uninstallIntent);
			finish();
			MobclickAgent.onEvent(this, "use_settings_uninstall");
		} else if (view == noticeColorItem) {
			// Maps the stored color to a picker index: RED gives 0, BLUE gives 2, and any other
			// value, including the GREEN default, gives 1. onOptionSelected type 7 maps the index
			// back the same way.
			int storedColor = Preferences.getInt(this, "conf_notice_color",
					Color.GREEN);
			int index = storedColor != Color.RED ? (storedColor != Color.BLUE ? 1 : 2) : 0;
			new OptionPickerDialog(this, getString(R.string.settings_notice_color),
					index, getResources().getStringArray(
							R.array.notice_color_items),
					7, this).show();
		} else if (view == iconSizeItem) {
			// The stored value is the picker index itself, with a default of 1.
			int index = Preferences.getInt(this, "conf_icon_size", 1);
			new OptionPickerDialog(this, getString(R.string.settings_grid_label),
					index, getResources().getStringArray(
							R.array.desktop_grid_option_items),
					4, this).show();
		} else if (view == titleColorItem) {
			// Only WHITE maps to index 0. Any other stored color, such as the BLACK written by
			// type 5, shows as index 1.
			int index = Preferences.getInt(this, "conf_title_color",
					Color.WHITE) != Color.WHITE ? 1 : 0;

			new OptionPickerDialog(this, getString(R.string.settings_title_color),
					index, getResources().getStringArray(
							R.array.desktop_title_color_option_items),
					5, this).show();
		} else if (view == backupItem) {
			startActivity(new Intent(this, BackupActivity.class));
			MobclickAgent.onEvent(this, "go_backup_setting");
		} else if (view == recommendItem) {
			MobclickAgent.onEvent(this, "uc_recommend", "from_settings");
			CurtainAd.quickShow(this,
					"CURTAIN_AD_APP_ID");
		} else if (view == rateUsView) {
			// Opens this package's store details page. If no app can handle the link, a short
			// toast is shown instead.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
			rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(rateIntent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "Sorry,Not able to open!",
						Toast.LENGTH_SHORT).show();
			}
			MobclickAgent.onEvent(this, "ms_rate_us");
		} else if (view == facebookView) {
			Uri uri = Uri
					.parse("https://page.example/home");
			Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
			rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// If nothing can open the link, the exception is swallowed and the user sees nothing.
			try {
				startActivity(rateIntent);
			} catch (ActivityNotFoundException e) {

			}
			MobclickAgent.onEvent(this, "ms_one_launcher_website");
		}
	}

	@Override
	public final void onItemCheckedChanged(CommonItemLayout item, boolean checked) {
		if (item == notificationItem) {
			Preferences.setNotificationEnabled(SettingsActivity4Launcher.this, checked);
			Map<String, String> map = new HashMap<String, String>();
			map.put("key_click_notification_from", "val_click_from_preference");

			String event = null;
			// Turning the switch on starts BackgroundService with control set to
			// startNotification. Turning it off broadcasts the cancel action with command 0. Both
			// intents are limited to this package by setPackage.
			if (checked) {
				event = "n_toggle_wanna_open";
				Intent serviceIntent = new Intent(SettingsActivity4Launcher.this,
						BackgroundService.class);
				serviceIntent.setPackage(getPackageName());
				serviceIntent.putExtra("control", "startNotification");
				startService(serviceIntent);
			} else {
				event = "n_toggle_wanna_close";
				Intent cancelIntent = new Intent(
						"com_weldator_action_cancel_notification");
				cancelIntent.putExtra("notification_command", 0);
				cancelIntent.setPackage(getPackageName());
				sendBroadcast(cancelIntent);
			}

			MobclickAgent.onEvent(SettingsActivity4Launcher.this, event, map);
		} else if (item == defaultLauncherItem) {
			// Checking only acts when this app is not already the default home. Checking while it
			// is already default does nothing.
			if (checked) {
				if (!isDefaultLauncher()) {
					if (findPreferredHomeActivity() != null) {
						// Toggle a second home activity so the system asks again for the default launcher
						ComponentName componentName = new ComponentName(this,
								MockHome.class);
						PackageManager pm = getPackageManager();
						pm.setComponentEnabledSetting(componentName,
								PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
								PackageManager.DONT_KILL_APP);

						Intent selector = new Intent(Intent.ACTION_MAIN);
						selector.addCategory(Intent.CATEGORY_HOME);
						selector.addCategory(Intent.CATEGORY_DEFAULT);
						startActivity(selector);

						// The extra home component goes back to its manifest-declared state right
						// after the selector starts, and the settings screen is opened again.
						pm.setComponentEnabledSetting(
								componentName,
								PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
								PackageManager.DONT_KILL_APP);

						Intent settingsIntent = new Intent(this,
								SettingsActivity4Launcher.class);
						startActivity(settingsIntent);
					}

					// Targets the system resolver directly so the user can pick a home app. If
					// that component cannot be started, a generic HOME chooser is shown instead,
					// and settings finishes either way.
					Intent homeIntent = new Intent(Intent.ACTION_MAIN);
					homeIntent.addCategory(Intent.CATEGORY_HOME);
					homeIntent.setComponent(new ComponentName(
							"android",
							"com.android.internal.app.ResolverActivity"));
					try {
						startActivity(homeIntent);
					} catch (Exception e) {
						e.printStackTrace();
						startActivity(Intent
								.createChooser(
										new Intent(Intent.ACTION_MAIN)
												.addCategory(Intent.CATEGORY_HOME),
										"Choose Home")
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

					}

					finish();

					MobclickAgent.onEvent(this, "ms_set_default_launcher");
				}
			} else {
				// Clears this package's default-app choices, so it stops being the preferred home.
				// The same home picker is then shown.
				getPackageManager().clearPackagePreferredActivities(
						getPackageName());

				Intent homeIntent = new Intent(Intent.ACTION_MAIN);
				homeIntent.addCategory(Intent.CATEGORY_HOME);
				homeIntent.setComponent(new ComponentName("android",
						"com.android.internal.app.ResolverActivity"));
				homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(homeIntent);
				} catch (Exception e) {
					e.printStackTrace();
					startActivity(Intent
							.createChooser(
									new Intent(Intent.ACTION_MAIN)
											.addCategory(Intent.CATEGORY_HOME),
									"Choose Home")
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

				}

				finish();

				MobclickAgent.onEvent(this, "set_not_default_launcher");
			}
		} else if (item == entryAnimationItem) {
			Preferences.setBoolean(appContext,
					"key_entry_animation_enable", checked);
		} else if (item == swingEffectItem) {
			Preferences.setBoolean(appContext,
					"key_swing_effect_enable", checked);
		} else if (item == yRotateEffectItem) {
			Preferences.setBoolean(appContext,
					"key_y_rotate_effect_enable", checked);
		} else if (item == noticeItem) {
			Preferences.setBoolean(appContext, "key_public_notice_enable",
					checked);
			hideNoticeColorItem();

			MobclickAgent.onEvent(appContext, "val_notice_switch",
					String.valueOf(checked));
		} else if (item == titleShadowItem) {
			Preferences.setBoolean(this, "conf_title_shadow", checked);
			// Stores the flag, then broadcasts an action limited to this package so the desktop
			// can apply the change.
			Intent intent = new Intent(
					"com_weldator_action_change_title_shadow");
			intent.setPackage(getPackageName());
			appContext.sendBroadcast(intent);
		}
	}

	/**
	 * Resolves a HOME intent to the activity the system would launch and checks its package name.
	 * A null resolution leaves defaultHome empty and returns false. The check uses contains, a
	 * substring test, so a package named com.a.b.extra would also match com.a.b.
	 */
	private boolean isDefaultLauncher() {
		Intent testHomeIntent = new Intent(Intent.ACTION_MAIN);
		testHomeIntent.addCategory(Intent.CATEGORY_HOME);
		PackageManager pm = this.getPackageManager();
		String defaultHome = "";
		boolean result = false;
		ResolveInfo home = pm.resolveActivity(testHomeIntent, 0);
		if (home != null) {
			defaultHome = home.activityInfo.packageName;
		}

		if (defaultHome != null && defaultHome.contains(getPackageName())) {
			result = true;
		}

		return result;
	}

	/**
	 * The lock-home-key and uninstall rows follow device admin state. Lite builds then force the
	 * uninstall row visible whatever that state is.
	 */
	final void refreshLockItems() {
		if (SettingsActivity.isDeviceAdminActive(SettingsActivity4Launcher.this)) {
			lockHomeKeyItem.setVisibility(View.VISIBLE);
			uninstallItem.setVisibility(View.VISIBLE);
		} else {
			lockHomeKeyItem.setVisibility(View.GONE);
			uninstallItem.setVisibility(View.GONE);
		}

		if (BuildFlags.lite == true) {
			uninstallItem.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(adminStatusReceiver);
		} catch (Exception e) {

		}
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// getWallpaperInfo returns null when a static image wallpaper is set, which logs the
		// choose event. A live wallpaper from this package logs the set event with the request
		// code.
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
		WallpaperInfo wallInfo = wallpaperManager.getWallpaperInfo();
		if (wallInfo != null) {
			String packagename = wallInfo.getPackageName();
			if (packagename.equals(getPackageName())) {
				MobclickAgent.onEvent(this, "set_live_wallpaper",
						String.valueOf(requestCode));
			}
		} else {
			MobclickAgent.onEvent(this, "choose_live_wallpaper");
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onOptionSelected(int type, int value) {
		if (type == 4) {
			Preferences.setInt(this, "conf_icon_size", value);
			// Settings closes first, then an action limited to this package announces the new
			// size.
			finish();
			Intent intent = new Intent(
					"com_weldator_action_change_icon_size");
			intent.setPackage(getPackageName());
			appContext.sendBroadcast(intent);
		} else if (type == 5) {
			// Index 0 stores WHITE and any other index stores BLACK.
			Preferences.setInt(this, "conf_title_color",
					value == 0 ? Color.WHITE : Color.BLACK);
			finish();
			Intent intent = new Intent(
					"com_weldator_action_change_title_color");
			intent.setPackage(getPackageName());
			appContext.sendBroadcast(intent);
		} else if (type == 7) {
			// Stores GREEN unless value is 0 (RED) or 2 (BLUE). This type neither finishes the
			// activity nor broadcasts.
			int noticeColor = Color.GREEN;
			switch (value) {
			case 0:
				noticeColor = Color.RED;
				break;
			case 2:
				noticeColor = Color.BLUE;
			}
			Preferences.setInt(this, "conf_notice_color", noticeColor);
		}
	}

	/**
	 * getPreferredActivities fills filters and activities in parallel, so index i of one matches
	 * index i of the other. Returns the first activity whose filter has MAIN with both HOME and
	 * DEFAULT, or null if there is none.
	 */
	private ComponentName findPreferredHomeActivity() {
		List<IntentFilter> filters = new ArrayList<IntentFilter>();
		List<ComponentName> activities = new ArrayList<ComponentName>();
		getPackageManager().getPreferredActivities(filters, activities, null);
		for (int i = 0; i < activities.size(); i++) {
			IntentFilter filter = filters.get(i);
			if (filter.hasAction(Intent.ACTION_MAIN)
					&& filter.hasCategory(Intent.CATEGORY_HOME)
					&& filter.hasCategory(Intent.CATEGORY_DEFAULT)) {
				return activities.get(i);
			}
		}
		return null;
	}
}
