/*
 * Carries one download request to the worker thread and acts on it there. On its first run it
 * creates the shared DownloadService, so that instance and its handler live on the worker thread.
 * It then reads the "action" extra and starts, pauses, cancels or reports on the task for the
 * given package through DownloadHelper. A request with no action or an unknown one does nothing
 * beyond that first-time setup.
 */
package com.weldator.recommend.download.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.weldator.recommend.RecommendLoader;
import com.weldator.recommend.download.DownloadTask;
import com.weldator.recommend.download.util.NetworkChecker;

final class ServiceTask implements Runnable {

    final WorkerHandler handler;
    final Context context;
    final Intent intent;
    
    ServiceTask(WorkerHandler handler, Context context, Intent intent) {
    	this.handler = handler;
    	this.context = context;
    	this.intent = intent;
	}
    
    @Override
    public final void run() {
		// Holds the lock while creating the shared instance and changing the task maps; the single
		// worker thread already runs tasks one at a time.
		synchronized (WorkerHandler.class) {
			if (DownloadService.instance == null) {
				DownloadService.instance = new DownloadService(context, (byte) 0);
	    	}

	        String action = intent.getStringExtra("action");
	        if (action == null) {
	        	return;
	        }
	        
	        DownloadService downloadService = DownloadService.instance;
	        final String packageName = intent.getStringExtra("packagename");
	        String gameName = intent.getStringExtra("gamename");
	        String downloadUrl = intent.getStringExtra("downloadUrl");
	        String iconUrl = intent.getStringExtra("iconurl");
	        long fileSize = intent.getLongExtra("appsize", -1);

	        if (action.equals("com.weldator.ioslauncher.ACTION_STATUS_GOING")) {
	            // Two checks: with no connection the network-failure toast is shown, and if
	            // RecommendLoader rejects the network a longer WLAN-only message is shown; either
	            // one ends the request.
	            if (!NetworkChecker.isConnected(downloadService.downloadManager.context)) {
		            Toast.makeText(downloadService.downloadManager.context, downloadService.downloadManager.getStringResource("download_failed_network"), Toast.LENGTH_SHORT).show();
		            return;
	            }
	            
	            if (!RecommendLoader.isNetworkAvailable(downloadService.downloadManager.context)) {
		            Toast.makeText(downloadService.downloadManager.context, downloadService.downloadManager.getStringResource("network_wlan_only_message"), Toast.LENGTH_LONG).show();
		            return;
	            }
	            // A package that is already running is left alone, so repeated start requests
	            // never create a second task; any paused entry is removed before the restart.
	            if (!downloadService.downloadManager.runningTasks.containsKey(packageName)) {
	            	if(downloadService.downloadManager.pausedTasks.containsKey(packageName)){
	            		downloadService.downloadManager.pausedTasks.remove(packageName);
	            	}
	            	(new DownloadTask(downloadService.downloadManager, downloadService.downloadManager.context, downloadService.downloadManager, packageName, gameName, downloadUrl, iconUrl, fileSize)).start();
	            }
	        } else if (action.equals("com.weldator.ioslauncher.ACTION_STATUS_PAUSED")) {
	        	downloadService.downloadManager.pauseTask(packageName);
	        } else if (action.equals("com.weldator.ioslauncher.ACTION_STATUS_DELETE")) {
	        	downloadService.downloadManager.cancelTask(packageName);
	        } else if (action.equals("com.weldator.ioslauncher.ACTION_STATUS_QUERY")) {
	        	// Index 0 is sent as downloadingstatus and index 1 as percentage, so the array
	        	// must hold at least two values.
	        	int[] status = downloadService.downloadManager.getStatus(packageName, 0);
                Intent ret = new Intent();
                ret.setAction("com.weldator.ioslauncher.STATUS_QUERY_RETURN");
                ret.putExtra("packagename", packageName);
                ret.putExtra("downloadingstatus", status[0]);
                ret.putExtra("percentage", status[1]);
                Log.d("PERCENTAGE", "DownloadService STATUS_QUERY_RETURN = percentage " + status[1]);
	           
	 		   // 发送下载状态相关信息
	 		   downloadService.context.sendBroadcast(ret);
	        }
		}
    }
}
