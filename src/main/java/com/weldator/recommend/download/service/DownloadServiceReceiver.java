/*
 * Receives download commands by broadcast, refreshes the shared AppEnvironment device and app
 * details, and hands the request to DownloadService.enqueue. Without a network, every action
 * except status query and delete is refused: a toast is shown and a paused-status broadcast is
 * sent back. The incoming extras are copied into a fresh Intent. Its original action travels as
 * the "action" extra, which ServiceTask reads to choose what to do.
 */
package com.weldator.recommend.download.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.weldator.recommend.download.util.AppEnvironment;

/**
 * 该类为一个广播接收器，以实现响应下载应用的请求。
 */
public class DownloadServiceReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		final String packageName = intent.getStringExtra("packagename");


		// A result of -1 from getNetworkType is treated as no network. Query and delete still
		// pass, since ServiceTask handles them without any network check.
		if (AppEnvironment.getNetworkType(context) == -1 &&
				!"com.weldator.ioslauncher.ACTION_STATUS_QUERY".equals(action) && !"com.weldator.ioslauncher.ACTION_STATUS_DELETE".equals(action)) {
			// 网络不可用并且不是询问或者删除任务，则给出提示并发送一个相关广播通知调用方任务已暂停。
			Toast.makeText(context, "当前网络不可用", Toast.LENGTH_SHORT).show();

	        final Intent ret = new Intent();
	        ret.setAction("com.weldator.ioslauncher.STATUS_PAUSED_RETURN");
	        ret.putExtra("packagename", packageName);
	        // The pause flag is sent as the String "true", not a boolean, so listeners must read
	        // it as a string extra.
	        ret.putExtra("pause", "true");
	        context.sendBroadcast(ret);
			return;
		}

		// 设置执行环境所需变量。
		AppEnvironment.versionName = AppEnvironment.getVersionName(context, context.getPackageName());
        AppEnvironment.deviceId = AppEnvironment.getDeviceId(context);
        String channelStr = AppEnvironment.getMetaData(context, "lenovo:channel");
        // Falls back to a fixed default channel when the manifest meta-data is absent.
        AppEnvironment.channel = channelStr != null ? channelStr : "lestore";
        AppEnvironment.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        AppEnvironment.macAddress = AppEnvironment.getMacAddress();
        AppEnvironment.operator = AppEnvironment.getOperator(context);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		AppEnvironment.screenWidth = metrics.widthPixels;
		AppEnvironment.screenHeight = metrics.heightPixels;
		AppEnvironment.density = metrics.density;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Total memory is measured only once and then cached. A stored 0 means nothing is saved
		// yet, so the first broadcast measures it and commits it synchronously, and later
		// broadcasts just read the preference.
		AppEnvironment.totalMemory = prefs.getInt("key_total_memory", 0);
		if (AppEnvironment.totalMemory == 0) {
            AppEnvironment.totalMemory = AppEnvironment.getTotalMemory();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("key_total_memory", AppEnvironment.totalMemory);
			editor.commit();
        }
        AppEnvironment.carrier = AppEnvironment.getCarrier(context);
        
		final String gameName = intent.getStringExtra("gamename");
		final int versionCode = intent.getIntExtra("versioncode", 0);
		final String downloadUrl = intent.getStringExtra("downloadUrl");
		final String iconUrl = intent.getStringExtra("iconurl");
		// Missing extras default to 0 for versioncode and -1 for appsize; ServiceTask uses the
		// same -1 default for appsize.
		final long appSize = intent.getLongExtra("appsize", -1);
		
        // 获取客户端是否已经安装了游戏世界。
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        AppEnvironment.isGameWorldInstall = sharedPreferences.getBoolean("isGameWorldInstall", false);

		// No Intent action is set; the action travels as an extra, and ServiceTask drops requests
		// where that extra is null.
		final Intent downloadIntent = new Intent();
		downloadIntent.putExtra("action", action);
		downloadIntent.putExtra("packagename", packageName);
		downloadIntent.putExtra("gamename", gameName);
		downloadIntent.putExtra("versioncode", versionCode);
		downloadIntent.putExtra("downloadUrl", downloadUrl);
		downloadIntent.putExtra("iconurl", iconUrl);
		downloadIntent.putExtra("appsize", appSize);

		// 使用DownloadService进行下载工作
		DownloadService.enqueue(context, downloadIntent);
	}
}
