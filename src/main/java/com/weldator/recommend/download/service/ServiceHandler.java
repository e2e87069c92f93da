/*
 * Handles download-state messages from DownloadService.update on the looper it was created on,
 * turning them into toasts, notification changes and task releases. It reaches the service through
 * a weak reference and drops messages once the service is gone. Progress notifications are keyed
 * by the package name's hash, so each update replaces the last, and completion, failure, exception
 * and cancel messages can clear them. Completion and failure summaries take fresh ids from the
 * service's counter. All notification cases share and reset the service's single builder.
 */
package com.weldator.recommend.download.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.weldator.recommend.download.util.AppEnvironment;

import java.lang.ref.WeakReference;

final class ServiceHandler extends Handler {

    private final WeakReference serviceRef;
    private final String failedText;

    public ServiceHandler(DownloadService service) {
    	serviceRef = new WeakReference(service);
    	// Resolved once here; case 164 formats it with the game name.
    	failedText = service.context.getString(DownloadService.lookupStringId(service.context, "install_game_failed"));
	}
    
    @Override
    public final void handleMessage(Message msg) {
    	DownloadService service = (DownloadService) serviceRef.get();
    	if (service == null) {
    		return;
    	}
        switch (msg.what) {
        
		// Cases 120 and 122 both release running tasks, and only when some are active.
		case 120:
			// 存在进行中的下载任务时，释放所有任务。
			if (service.downloadManager != null) {
	        	if (service.downloadManager.hasActiveTasks()) {
	        		service.downloadManager.releaseTasks();
	        	}
	        }
			break;

		case 122:
			// 存在进行中的下载任务时，释放所有任务。
			if (service.downloadManager != null) {
	        	if (service.downloadManager.hasActiveTasks()) {
	        		service.downloadManager.releaseTasks();
	        	}
	        }
			break;

		// 没有下载地址
		case 152:
			// The resource is a format string filled with the game name taken from the Bundle.
			Bundle data = msg.getData();
			String gameName = data.getString("key_game_name");
			Toast.makeText(service.context, String.format(service.context.getResources()
					.getString(DownloadService.lookupStringId(service.context, "no_download_url")), gameName), Toast.LENGTH_SHORT).show();
			break;

		// 下载进行中
		case 156:
			data = msg.getData();
			String packageName = data.getString("key_package_name");
			gameName = data.getString("key_game_name");
			int percentage = data.getInt("key_percentage");
			// This id matches the cancel calls in the later cases, so each package has one
			// progress notification that each new update replaces.
			int notificationId = packageName.hashCode();

			// Debug信息输出
			if (AppEnvironment.debug) {
				service.notificationBuilder.setContentTitle(String.format(service.downloadingTitle, gameName));
				service.notificationBuilder.setContentText(String.format(service.percentageFormat, percentage));
				NotificationCompat.Builder builder = service.notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
				builder.setContentIntent(service.pendingIntent);
				// Ongoing and not auto-cancelled while downloading; the completion and failure
				// cases reverse both flags on the shared builder.
				builder.setOngoing(true);
				builder.setAutoCancel(false);
				service.notificationManager.notify(notificationId, service.notificationBuilder.build());
			}
			// Logged on every progress event whether or not debug is set; for example, 42 percent
			// logs a line ending in "-> 42%".
			Log.e("gw", "[DownloadTaskService] MSG_DOWNLOAD_GOING: " + gameName + " -> " + percentage + "%");
			break;

		// 下载完成
		case 157:
			data = msg.getData();
			packageName = data.getString("key_package_name");
			gameName = data.getString("key_game_name");
			notificationId = packageName.hashCode();

			// 下载完毕，则取消当前下载通知。
			service.notificationManager.cancel(notificationId);

			// Debug信息输出
			if (AppEnvironment.debug) {
				service.notificationBuilder.setContentTitle(service.completedTitle);
				service.notificationBuilder.setContentText(String.format(service.completeTitle, gameName));
				NotificationCompat.Builder builder = service.notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done);
				builder.setContentIntent(service.pendingIntent);
				builder.setOngoing(false);
				builder.setAutoCancel(true);
				// The post-increment gives each summary a new id, so it replaces neither the
				// progress slot nor an earlier summary.
				service.notificationManager.notify(service.notificationId++, service.notificationBuilder.build());
			}
			break;

		// 下载失败
		case 159:
			data = msg.getData();
			packageName = data.getString("key_package_name");
			gameName = data.getString("key_game_name");
			notificationId = packageName.hashCode();

			// 下载失败，则取消当前下载通知。
			service.notificationManager.cancel(notificationId);
			if (AppEnvironment.debug) {
				service.notificationBuilder.setContentTitle(service.failureTitle);
				service.notificationBuilder.setContentText(String.format(service.failedTitle, gameName));
				NotificationCompat.Builder builder = service.notificationBuilder.setSmallIcon(android.R.drawable.stat_notify_error);
				builder.setContentIntent(service.pendingIntent);
				builder.setOngoing(false);
				builder.setAutoCancel(true);
				service.notificationManager.notify(service.notificationId++, service.notificationBuilder.build());
			}
			break;
			
		// 下载异常，根据异常类型给出提示
		case 158:
			data = msg.getData();
			packageName = data.getString("key_package_name");
			// 0 shows the storage message and 1 the network message. Any other value, including
			// the -1 default, shows nothing but still cancels the notification.
			int exception = data.getInt("key_exception", -1);
			switch (exception) {
			case 0:
				Toast.makeText(service.context, DownloadService.lookupStringId(service.context, "download_failed_storage"),
		    			 Toast.LENGTH_SHORT).show();
				break;

			case 1:
				Toast.makeText(service.context, DownloadService.lookupStringId(service.context, "download_failed_network"),
		    			 Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
			// 取消当前下载通知。
			service.notificationManager.cancel(packageName.hashCode());
			break;

		// 取消对应的下载通知。
		case 160:
			String currentRunningPackageName = msg.getData().getString("key_package_name");
			// Only removes the progress notification; no toast is shown.
			service.notificationManager.cancel(currentRunningPackageName.hashCode());
			break;

		// 存储空间不足，释放进行中的任务并提示用户。
		case 167:
        	// The toast appears only when tasks were actually released.
        	if (service.downloadManager.hasActiveTasks()) {
        		service.downloadManager.releaseTasks();
        		Toast.makeText(service.context, DownloadService.lookupStringId(service.context, "sdcard_space_warning_detail"),
        				Toast.LENGTH_SHORT).show();
        	}
			break;

		// 安装失败
		case 164:
			gameName = msg.getData().getString("key_game_name");
			// Without a game name a generic install-failed message is shown; otherwise failedText
			// is formatted with the name.
			if (gameName == null) {
				Toast.makeText(service.context, DownloadService.lookupStringId(service.context, "install_failed"),
	    			    Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(service.context, String.format(failedText, gameName),
		    			    Toast.LENGTH_SHORT).show();
			}
			break;
			
    	default:
    		// Unknown types, including -1 from a Bundle without a type, go to the base Handler.
    		super.handleMessage(msg);
    		break;
        }
    }
}
