package com.weldator.recommend.download.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.weldator.recommend.RecommendManager;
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
		synchronized (WorkerHandler.class) {
			if (DownloadService.instance == null) {
				DownloadService.instance = new DownloadService(context, (byte) 0);
	    	}

	        String action = intent.getStringExtra("action");
	        if (action == null) {
	        	return;
	        }
	        
	        DownloadService msgHandler = DownloadService.instance;
	        final String packageName = intent.getStringExtra("packagename");
	        String gameName = intent.getStringExtra("gamename");
	        String downloadUrl = intent.getStringExtra("downloadUrl");
	        String iconUrl = intent.getStringExtra("iconurl");
	        long fileSize = intent.getLongExtra("appsize", -1);

	        if (action.equals("com.weldator.ioslauncher.ACTION_STATUS_GOING")) {
	            if (!NetworkChecker.isConnected(msgHandler.downloadManager.context)) {
		            Toast.makeText(msgHandler.downloadManager.context, msgHandler.downloadManager.getStringResource("download_failed_network"), Toast.LENGTH_SHORT).show();
		            return;
	            }
	            
	            if (!RecommendManager.isNetworkAvailable(msgHandler.downloadManager.context)) {
		            Toast.makeText(msgHandler.downloadManager.context, msgHandler.downloadManager.getStringResource("network_wlan_only_message"), Toast.LENGTH_LONG).show();
		            return;
	            }
	            if (!msgHandler.downloadManager.runningTasks.containsKey(packageName)) {
	            	if(msgHandler.downloadManager.pausedTasks.containsKey(packageName)){
	            		msgHandler.downloadManager.pausedTasks.remove(packageName);
	            	}
	            	(new DownloadTask(msgHandler.downloadManager, msgHandler.downloadManager.context, msgHandler.downloadManager, packageName, gameName, downloadUrl, iconUrl, fileSize)).start();
	            }
	        } else if (action.equals("com.weldator.ioslauncher.ACTION_STATUS_PAUSED")) {
	        	msgHandler.downloadManager.pauseTask(packageName);
	        } else if (action.equals("com.weldator.ioslauncher.ACTION_STATUS_DELETE")) {
	        	msgHandler.downloadManager.cancelTask(packageName);
	        } else if (action.equals("com.weldator.ioslauncher.ACTION_STATUS_QUERY")) {
	        	int[] p = msgHandler.downloadManager.getStatus(packageName, 0);
                Intent ret = new Intent();
                ret.setAction("com.weldator.ioslauncher.STATUS_QUERY_RETURN");
                ret.putExtra("packagename", packageName);
                ret.putExtra("downloadingstatus", p[0]);
                ret.putExtra("percentage", p[1]);
                Log.d("PERCENTAGE", "DownloadService STATUS_QUERY_RETURN = percentage " + p[1]);
	           
	 		   // 发送下载状态相关信息
	 		   msgHandler.context.sendBroadcast(ret);
	        }
		}
    }
}
