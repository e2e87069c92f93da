/*
 * Dialog button handler that deletes a shortcut item from the launcher. The item is taken off the
 * dock, or else off the first page holding it and off every folder page. A recommendation shortcut
 * then has recommendstate set to 4, stored, logged and reported as deleted. Any other shortcut is
 * dropped from the model's cache under the write lock, and a ShortcutDeleter is posted to the
 * model. The item is then released from the draw context and recycled.
 */
package com.weldator.iosapp.kulauncher;

import android.content.DialogInterface;
import android.content.Intent;

import com.weldator.recommend.App;
import com.weldator.recommend.RecommendManager;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.locks.Lock;

final class RemoveRecommendClickListener implements DialogInterface.OnClickListener {
	final ActionItem item;
	final FolderAnimationController owner;

	RemoveRecommendClickListener(FolderAnimationController owner, ActionItem item) {
	        this.owner = owner;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		
		// Pages and folder pages are searched only when the dock did not hold the item, and every
		// folder page is tried.
		if (!this.owner.home.dockBar.removeIcon(item)) {
            for (int i = 1; i < this.owner.home.pageContainer.getChildCount() - 1; i++) {
                SpringBoardPage springBoardPage = this.owner.home.getPage(i);
	        if (springBoardPage.removeIcon(item)) {
					break;
				}
			}
            for (int i = 1; i < this.owner.home.folderContainer.getChildCount() - 1; i++) {
                SpringBoardPage folderPage = this.owner.home.getFolderPage(i);
	        folderPage.removeIcon(item);
			}
		}
		Intent intent = item.intent;
		if ((intent != null) && ("recommendAlone".equals(intent.getStringExtra("type")))) {
			intent.putExtra("recommendstate", 4);
			this.owner.home.model.setShortcutIntent(item.id, intent);
			
			//添加umeng统计
			MobclickAgent.onEvent(this.owner.home, "recommend_delete_download");
			
			//发送统计.
			App app = new App(item.title.toString(), intent.getStringExtra("recommendIconURL"), 
					intent.getStringExtra("recommendDownloadURL"), intent.getStringExtra("recommendPackageName"));
			RecommendManager.sendStatusDelete(this.owner.home, app);
		} else {
			LauncherModel model = this.owner.home.model;
			long id = item.id;
			Lock lock = model.lock.writeLock();
			lock.lock();
			model.shortcutCache.delete(id);
			lock.unlock();
			model.post(new ShortcutDeleter(model, id));
		}
		this.owner.home.drawContext.releaseFrom(item);
	        item.recycle();
	}
}
