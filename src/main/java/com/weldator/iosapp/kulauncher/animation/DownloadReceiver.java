/*
 * Turns download broadcasts into the visual state of one RecommendItem. Only broadcasts whose
 * packagename matches the item are handled. Each one is mapped to a DownloadState and a
 * percentage, except the network check reply, which only triggers the action or a toast. When the
 * state changes, it picks a reveal or a scale animation. The final state is then stored and the
 * icon redrawn. Everything runs under the item's lock, so the item's fields change together.
 */
package com.weldator.iosapp.kulauncher.animation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.weldator.iosapp.kulauncher.DownloadState;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.recommend.RecommendManager;
import com.umeng.analytics.MobclickAgent;

final class DownloadReceiver extends BroadcastReceiver {
	final RecommendItem item;
	
	DownloadReceiver(RecommendItem recommendItem){
		item = recommendItem;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		synchronized (item) {
			if(intent.getStringExtra("packagename").equals(item.packageName)){
				int percentage=0;
				int status = DownloadState.IDLE;
				if (intent.getAction().equals("com.weldator.iosapp.recommend_download_progress")) {
					status = DownloadState.DOWNLOADING;
					// A missing percentage extra counts as 0.
					percentage = intent.getIntExtra("percentage", 0);
					if(percentage == 100){
						new StringBuilder().append(intent.getStringExtra("packagename")).append(";");
						RecommendManager.noOp();
						// Only the first 100 percent broadcast unregisters this receiver and saves
						// recommendstate 2, so the install step is remembered across restarts.
						if(item.downloadState != DownloadState.FINISHED){
							MobclickAgent.onEvent(item.context, "recommend_finish_download");
							item.context.unregisterReceiver(item.downloadReceiver);
							item.downloadReceiver = null;
							item.intent.putExtra("recommendstate", 2);
							item.model.setShortcutIntent(item.id, item.intent);
						}
						status = DownloadState.FINISHED;
					}
				}else if (intent.getAction().equals("com.weldator.ioslauncher.STATUS_QUERY_RETURN")) {
					// A missing downloadingstatus defaults to 1, which counts as paused; any value
					// other than 0 or 1 counts as idle.
					switch (intent.getIntExtra("downloadingstatus", 1)) {
					case 0:
						status = DownloadState.DOWNLOADING;
						break;
					case 1:
						status = DownloadState.PAUSED;
						break;
					default:
						status = DownloadState.IDLE;
						break;
					}
					percentage = intent.getIntExtra("percentage", 0);
				}else if (intent.getAction().equals("com.weldator.ioslauncher.STATUS_PAUSED_RETURN")) {
					status = DownloadState.PAUSED;
					// A pause reply carries no percentage, so the last known one is kept.
					percentage = item.percentage;
				}else if (intent.getAction().equals("recommend_ensure_network_return")) {
					if(intent.getBooleanExtra("recommend_ensure_network_result", false)){
						item.handleAction();
					}else {
						Toast.makeText(item.context, R.string.not_network, Toast.LENGTH_SHORT).show();
					}
					// Returns before the state update, so a network check reply never changes the
					// progress display.
					return;
				}	
				
				item.percentage = percentage;
				
				if(item.downloadState != status){
					//state changed
					if(item.initial){
						// In initial mode the reveal circle grows from 0; at 100 percent initial
						// is set and the reveal starts at half radius. Otherwise downloading
						// shrinks the inner pie (1 to 0) and pausing grows it back (0 to 1).
						item.animateProgress(0.0f);
					}else {
						if(percentage == 100){
							item.initial = true;
							item.animateProgress(0.5f);
						}else{
							if(status == DownloadState.DOWNLOADING){
								item.animateScale(1.0f, 0.0f);
							}else{
								item.animateScale(0.0f, 1.0f);
							}
						}
					}
				}
				item.downloadState = status;
				item.invalidateIcon();
			}
		}
	}
}
