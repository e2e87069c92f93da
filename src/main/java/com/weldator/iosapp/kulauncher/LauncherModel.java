/*
 * Holds in-memory caches of apps (keyed by package and activity), folders and shortcuts that
 * mirror SQLite tables. Public methods change the cache at once, under a read/write lock for map
 * access, and then pass a Runnable to post. post runs it on a single-thread executor in submission
 * order, or queues it in the open BatchTransaction until commitTransaction. The constructor queues
 * DatabaseLoader first, so it runs ahead of any later database write. Lookups read only the
 * caches, except getFolderLocation, which queries the database on the caller's thread.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.support.v4.util.LongSparseArray;
import android.util.Pair;

import com.weldator.common.BitmapUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 数据层，负责对数据库表的插入、更新、删除。 外界对某个表的改动都需要通过这个类的接口 
 * 
 */
public final class LauncherModel{
	/**
	 * Shared id sources for new folders and shortcuts; each create call increments one while
	 * holding the write lock.
	 */
	static volatile long folderIdCounter = 1;
	static volatile long shortcutIdCounter = 1;
	
	/**
	 * One worker thread keeps database writes in the order they were posted.
	 */
	ExecutorService executor = Executors.newSingleThreadExecutor();
	SQLiteDatabase database;
	/**
	 * Keyed by (package name, activity name) pairs.
	 */
	Map<Pair<String, String>, AppInfo> appMap = new Hashtable<Pair<String, String>, AppInfo>(100);
	LongSparseArray<FolderInfo> folderCache = new LongSparseArray<FolderInfo>(50);
	LongSparseArray<ShortcutInfo> shortcutCache = new LongSparseArray<ShortcutInfo>(10);
	ReadWriteLock lock = new ReentrantReadWriteLock();
	DatabaseHelper dbHelper;
	/**
	 * Non-null only between beginTransaction and commitTransaction; while set, post collects tasks
	 * here and runs nothing.
	 */
	public BatchTransaction transaction;

	public LauncherModel(Activity activity) {
		this.dbHelper = new DatabaseHelper(activity);
		this.database = this.dbHelper.getWritableDatabase();
		// Rows marked dead by markPackageUpdated in an earlier run, and not cleared since, are
		// purged before loading.
		this.database.delete("applications", "dead <> 0", null);

		this.executor.submit(new DatabaseLoader(this));
	}

	public final synchronized void beginTransaction() {
		if (this.transaction != null)
			throw new IllegalStateException(
					"A transaction has already been started");

		// Only one batch can be open; a second begin call throws until the first is committed.
		this.transaction = new BatchTransaction(this);
	}

	public final void commitTransaction() {
		if (this.transaction == null)
			throw new IllegalStateException("no transaction available now");

		// The whole batch goes to the executor as one task, and clearing the field lets later
		// posts run on their own again.
		this.executor.submit(this.transaction);
		this.transaction = null;
	}

	final void post(Runnable task) {
		if (this.transaction != null) {
			this.transaction.tasks.add(task);
			return;
		}
		this.executor.submit(task);
	}

	private AppInfo findApp(String pkg, String act) {
		Lock lock = this.lock.readLock();
		lock.lock();
		AppInfo app = this.appMap.get(new Pair<String, String>(pkg, act));
		lock.unlock();
		return app;
	}

	final ShortcutInfo findShortcut(long id) {
		Lock lock = this.lock.readLock();
		lock.lock();
		ShortcutInfo shortcutInfo = this.shortcutCache.get(id);
		lock.unlock();
		return shortcutInfo;
	}

	final FolderInfo findFolder(long id) {
		Lock lock = this.lock.readLock();
		lock.lock();
		FolderInfo found = this.folderCache.get(id);
		lock.unlock();
		return found;
	}

	public final void setAppIcon(String pkg, String act, Bitmap icon) {
		AppInfo app = findApp(pkg, act);
		if (app == null)
			throw new IllegalStateException(String.format(
					"The app with pkg: %s, act: %s doesn't exist.",
					new Object[] { pkg, act }));

		// The model keeps its own immutable copy (isMutable false) and sets cached, so hasAppIcon
		// later reports false for this app.
		app.icon = (icon != null ? icon.copy(icon.getConfig(), false) : null);
		app.cached = true;
		post(new AppIconCacheWriter(this, app));
	}

	public final void setFolderTitle(FolderItem folderInfo, String title) {
		FolderInfo info = findFolder(folderInfo.folderId);
		if (info == null)
			throw new IllegalStateException(String.format(
					"The folder with id: %d doesn't exist.",
					new Object[] { Long.valueOf(folderInfo.folderId) }));

		info.title = title;
		post(new FolderTitleUpdater(this, info));
	}

	/**
	 * Clears every cached app icon in memory, then queues the matching database invalidation.
	 */
	public final void resetAppIcons() {
		Lock lock = this.lock.readLock();
		lock.lock();

		Iterator<AppInfo> iterator = this.appMap.values().iterator();
		while (iterator.hasNext()) {
			AppInfo appEntry = iterator.next();
			appEntry.cached = false;
			appEntry.icon = null;
		}
		lock.unlock();

		post(new IconCacheInvalidator(this));
	}

	public final FolderItem createFolder(String title) {
		Lock lock = this.lock.writeLock();
		lock.lock();

		FolderInfo info = new FolderInfo();
		// The counter is incremented before use, so a counter of 1 yields folder id 2. A location
		// of -1 marks the folder as unplaced until setItemPosition gives it one.
		info.id = (folderIdCounter += 1L);
		info.title = title;
		info.location = -1;

		folderCache.put(info.id, info);
		lock.unlock();
		post(new FolderInserter(this, info));

		FolderItem folderInfo = new FolderItem();
		folderInfo.title = title;
		folderInfo.folderId = info.id;
		return folderInfo;
	}

	public final ActionItem createShortcut(String title, Bitmap icon,
			Intent intent) {
		Lock lock = this.lock.writeLock();
		lock.lock();

		ShortcutInfo shortcutInfo = new ShortcutInfo();
		shortcutInfo.id = (shortcutIdCounter += 1L);
		shortcutInfo.title = title;
		// The cache stores an immutable copy, but the returned ActionItem holds the caller's
		// original bitmap.
		shortcutInfo.icon = (icon != null ? icon.copy(icon.getConfig(), false) : null);

		shortcutInfo.intent = intent;
		shortcutInfo.location = -1;

		this.shortcutCache.put(shortcutInfo.id, shortcutInfo);
		lock.unlock();
		post(new ShortcutInserter(this, shortcutInfo));

		// The intent's "type" extra selects which ActionItem subclass forType builds.
		ActionItem actionItem = ActionItem.forType(intent.getStringExtra("type"));
		actionItem.title = title;
		actionItem.id = shortcutInfo.id;
		actionItem.bitmap = icon;
		actionItem.intent = intent;
		return actionItem;
	}

	/**
	 * 删除无位置或未被使用的文件夹，然后返回剩余文件夹及其位置
	 */
	public final Vector getFolderInfos() {
		// Pruning needs the write lock because it deletes entries from folderCache while reading
		// the app and shortcut caches.
		Lock writeLock = this.lock.writeLock();
		writeLock.lock();

		Set<Long> usingIds = new HashSet<Long>(
				this.folderCache.size());

		Iterator<AppInfo> appIterator = this.appMap.values().iterator();
		while (appIterator.hasNext()) {
			AppInfo appInfo = appIterator.next();
			usingIds.add(appInfo.folder);
		}

		int i = this.shortcutCache.size();
		for (int j = 0; j < i; j++) {
			ShortcutInfo shortcutInfo = this.shortcutCache
					.valueAt(j);
			usingIds.add(shortcutInfo.folder);
		}

		HashSet<Long> toBeDeletedIds = new HashSet<Long>(
				this.folderCache.size());

		int k = this.folderCache.size();
		for (int n = 0; n < k; n++) {
			long key = this.folderCache.keyAt(n);
			FolderInfo folderInfo = this.folderCache.valueAt(n);
			// A folder is dropped if it is unplaced (location < 0) or no app or shortcut points at
			// it. For example, a folder at location 3 holding nothing is removed.
			if (folderInfo.location < 0) {
				toBeDeletedIds.add(Long.valueOf(key));
			} else if (!usingIds.contains(Long.valueOf(key))) {
				toBeDeletedIds.add(Long.valueOf(key));
			}

		}

		Iterator<Long> idIterator = toBeDeletedIds.iterator();
		while (idIterator.hasNext()) {
			long toDeleteId = idIterator.next().longValue();
			this.folderCache.delete(toDeleteId);
		}

		writeLock.unlock();
		// The deleted ids are queued for the database after the lock is released; the read lock is
		// then taken to build the result.
		post(new FolderDeleter(this, toBeDeletedIds));

		Lock readLock = this.lock.readLock();

		readLock.lock();

		Vector result = new Vector();
		try {
			String countryCode = Application.appContext.getResources()
					.getConfiguration().locale.getCountry();
			int count = this.folderCache.size();
			for (int n = 0; n < count; n++) {
				FolderInfo folder = this.folderCache
						.valueAt(n);

				ObjectPair holder = new ObjectPair();
				FolderItem folderItem = new FolderItem();

				String title = folder.title;
				// Each built-in default title has two accepted spellings. Either spelling is
				// replaced by the escaped one when the locale country is cn or CN, and by the
				// English one otherwise; user-chosen titles pass through unchanged.
				if ((title.equals("\u6587\u4EF6\u5939")) || (title.equals("Folder"))) {
					if ((countryCode.equals("cn")) || (countryCode.equals("CN")))
						title = "\u6587\u4EF6\u5939";
					else {
						title = "Folder";
					}
				} else if (title.equals("\u5DE5\u5177") || title.equals("Tool")) {
					if ((countryCode.equals("cn")) || (countryCode.equals("CN")))
						title = "\u5DE5\u5177";
					else
						title = "Tool";
				} else if (title.equals("\u6E38\u620F") || title.equals("Game")) {
					if ((countryCode.equals("cn")) || (countryCode.equals("CN")))
						title = "\u6E38\u620F";
					else
						title = "Game";
				} else if (title.equals("\u66F4\u591A\u5E94\u7528")
						|| title.equals("More")) {
					if ((countryCode.equals("cn")) || (countryCode.equals("CN")))
						title = "\u66F4\u591A\u5E94\u7528";
					else {
						title = "More";
					}
				}

				folderItem.folderId = folder.id;
				folderItem.title = title;
				holder.first = folderItem;
				// The pair holds the FolderItem first and its location second.
				holder.second = folder.location;
				result.add(holder);
			}
		} finally {
			readLock.unlock();
		}
		return result;
	}

	/**
	 * Lists launcher activities the model knows but has not placed. Unknown apps and apps with a
	 * location of 0 or more are left out.
	 */
	public final Vector getAllLauncherApps(Home home,
			boolean isUseInStoreName) {
		Vector vector = new Vector();
		PackageManager packageManager = home.getPackageManager();

		Intent intent = new Intent("android.intent.action.MAIN", null);
		intent.addCategory("android.intent.category.LAUNCHER");

		List resolveInfos = packageManager.queryIntentActivities(intent,
				0);

		int i = 0;
		while (i < resolveInfos.size()) {
			ResolveInfo resolveInfo = (ResolveInfo) resolveInfos.get(i);
			AppInfo app = findApp(
					resolveInfo.activityInfo.applicationInfo.packageName,
					resolveInfo.activityInfo.name);
			boolean isRetain = app == null || app.location >= 0;
			if (!isRetain) {
				vector.add(home.createAppItem(resolveInfo,
						packageManager, true, isUseInStoreName));
			}
			i++;
		}
		return vector;
	}

	public final Vector getComponentNames() {
		Vector names = new Vector();

		this.lock.readLock().lock();

		Iterator<AppInfo> appIterator = this.appMap.values().iterator();
		while (appIterator.hasNext()) {
			AppInfo app = appIterator.next();
			// Only unplaced apps (negative location) are returned.
			if (app.location < 0) {
				names.add(new ComponentName(app.packageName,
						app.activityName));
			}
		}
		this.lock.readLock().unlock();
		return names;
	}

	/**
	 * Returns the stored location and, as id, the containing folder. It returns null for an
	 * unknown shortcut or app, or when the item has no package or class name.
	 */
	public final CellPosition getItemPosition(AppItem info) {
		String pkgname, actname;
		if ((info instanceof ActionItem)) {
			ShortcutInfo s = findShortcut(((ActionItem) info).id);
			if (s != null) {
				CellPosition pos = new CellPosition();
				pos.location = s.location;
				pos.id = s.folder;
				return pos;
			}
		} else {
			pkgname = info.getPackageName();
			actname = info.getClassName();

			if ((pkgname == null) || (actname == null)) {
				return null;
			}

			AppInfo app = findApp(pkgname, actname);
			if (app != null) {
				CellPosition pos = new CellPosition();
				pos.location = app.location;
				pos.id = app.folder;
				return pos;
			}
		}
		return null;
	}

	/**
	 * Returns null for an unknown id. The icon is copied as is when it is null or already matches
	 * the cell size; otherwise it is scaled to iconWidth by iconHeight.
	 */
	public final ActionItem getShortcutInfo(long shortcutId, CellInfo cellInfo) {
		ActionItem actionItem = null;
		ShortcutInfo shortcutInfo = findShortcut(shortcutId);
		if (shortcutInfo != null) {
			actionItem = ActionItem.forType(shortcutInfo.intent.getStringExtra("type"));
			actionItem.id = shortcutId;
			actionItem.title = shortcutInfo.title;
			actionItem.intent = shortcutInfo.intent;

			Bitmap shortcutBitmap = shortcutInfo.icon;
			if ((shortcutBitmap == null)
					|| ((shortcutInfo.icon.getWidth() == cellInfo.iconWidth) && (shortcutInfo.icon
							.getHeight() == cellInfo.iconHeight))) {
				shortcutBitmap = (shortcutInfo.icon != null ? shortcutInfo.icon
						.copy(shortcutInfo.icon.getConfig(), false) : null);
			} else {
				shortcutBitmap = BitmapUtils.scaleBitmapTo(shortcutInfo.icon,
						cellInfo.iconWidth, cellInfo.iconHeight);
			}
			actionItem.bitmap = shortcutBitmap;
		}
		return actionItem;
	}

	/**
	 * Builds the list in cache key order.
	 */
	public final List getShortcutIds() {
		List<Long> shortcutIds = new ArrayList<Long>(
				this.shortcutCache.size());
		int i = this.shortcutCache.size();
		for (int j = 0; j < i; j++) {
			shortcutIds.add(Long.valueOf(this.shortcutCache.keyAt(j)));
		}
		return shortcutIds;
	}

	public final String getShortcutTitle(long id) {
		String title = null;

		ShortcutInfo shortcutInfo = findShortcut(id);
		if (shortcutInfo != null) {
			title = shortcutInfo.title;
		}
		return title;
	}

	public final String getAppTitle(String pkg, String act) {
		String appTitle = null;

		AppInfo info = findApp(pkg, act);
		if (info != null) {
			appTitle = info.title;
		}
		return appTitle;
	}

	/**
	 * True only when an icon is held that did not come through setAppIcon (cached false), for
	 * example one set by updateAppIcon.
	 */
	public final boolean hasAppIcon(String packageName, String activityName) {
		boolean hasAppIcon = false;
		AppInfo info = findApp(packageName, activityName);
		if ((info != null) && (info.icon != null)) {
			hasAppIcon = !info.cached;
		}
		return hasAppIcon;
	}

	/**
	 * 将该包下的所有应用标记为dead，并异步写到数据库
	 */
	public final void markPackageUpdated(String pkg) {
		// A null package is a no-op; otherwise every activity of the package is marked dead in
		// memory and in the database.
		if (pkg != null) {
			Lock lock = this.lock.writeLock();
			lock.lock();
			for (Map.Entry<Pair<String, String>, AppInfo> entry : this.appMap
					.entrySet()) {
				if (pkg.equals(entry.getKey().first)) {
					entry.getValue().dead = true;
				}
			}
			lock.unlock();
			post(new PackageDeadMarker(this, pkg));
		}
	}

	public final void removeFolder(FolderItem folderItem) {
		long folderid = folderItem.folderId;

		Lock writeLock = this.lock.writeLock();
		writeLock.lock();

		this.folderCache.delete(folderid);
		Iterator<AppInfo> appIterator = this.appMap.values().iterator();
		while (appIterator.hasNext()) {
			AppInfo app = appIterator.next();
			if (app.folder == folderid) {
				// Apps in the removed folder move to the top level in memory, matching what
				// FolderDeleteTask writes to the table.
				app.folder = -1L;
			}
		}
		writeLock.unlock();
		post(new FolderDeleteTask(this, folderid));
	}

	/**
	 * 清除该应用的dead标记，并异步写到数据库
	 */
	public final void clearDeadFlag(AppItem item){
		String pkgname = item.getPackageName();
		String actname = item.getClassName();
		AppInfo app = findApp(pkgname, actname);
		if (app != null) {
			app.dead = false;
		}
		// The database task is posted even if the app is not cached.
		post(new AppDeadMarker(this, pkgname, actname));
	}

	/**
	 * 异步更新数据库中某程序的图标
	 */
	public final void updateAppIcon(String pkg, String act,
			final Bitmap bitmap) {
		AppInfo appEntry = findApp(pkg, act);
		if (appEntry != null) {
			appEntry.icon = (bitmap != null ? bitmap.copy(
					bitmap.getConfig(), false) : null);
		}
		// As with clearDeadFlag, the write is queued even when no cache entry exists.
		post(new AppIconUpdater(this, bitmap, pkg,
				act));
	}

	/**
	 * 改变位置，并异步写到数据库
	 */
	public final void putApp(final String pkg, final String act,
			final long containerid, final int location) {
		// A known app is updated in place and its row is updated. An unknown pair gets a new cache
		// entry under the write lock and an insert task.
		AppInfo app = findApp(pkg, act);
		if (app != null) {
			app.folder = containerid;
			app.location = location;
			post(new AppLocationUpdater(this, containerid, location, pkg,
					act));
		} else {
			AppInfo info = new AppInfo();
			info.packageName = pkg;
			info.activityName = act;
			info.folder = containerid;
			info.location = location;

			Lock writelock = this.lock.writeLock();
			writelock.lock();

			this.appMap.put(new Pair<String, String>(pkg, act), info);
			writelock.unlock();
			post(new AppInserter(this, pkg, act, containerid, location));
		}
	}

	/**
	 * 异步更新某item所在的位置
	 */
	public final void setItemContainer(AppItem info, long containerid,
			int location) {
		// Shortcuts are found by their ActionItem id, and an unknown id is ignored silently. Any
		// other item goes through putApp, which creates the app entry if it is missing.
		if ((info instanceof ActionItem)) {
			ActionItem ai = (ActionItem) info;
			ShortcutInfo shortcutInfo = findShortcut(ai.id);

			if (shortcutInfo != null) {
				shortcutInfo.folder = containerid;
				shortcutInfo.location = location;
				long id = ai.id;
				post(new ShortcutLocationUpdater(this, containerid,
						location, id));
			}
		} else {
			String pkg = info.getPackageName();
			String act = info.getClassName();
			putApp(pkg, act, containerid, location);
		}
	}

	/**
	 * 异步更新一个不在文件夹中的item的位置
	 */
	public final void setAppPosition(String pkg, String act, int location) {
		// Folder id -1 means the app sits at the top level, not inside a folder.
		putApp(pkg, act, -1L, location);
	}
	
	/**
	 * 异步更新某item的位置
	 */
	public final void setItemPosition(AppItem info, int location) {
		if ((info instanceof FolderItem)) {
			long id = ((FolderItem) info).folderId;
			FolderInfo folderInfo = findFolder(id);
			// A folder the model has pruned or removed takes no position.
			if (folderInfo != null) {
				folderInfo.location = location;
				post(new FolderLocationUpdater(this, location, id));
			}
		} else {
			setItemContainer(info, -1L, location);
		}
	}

	public final void setShortcutIcon(long id, Bitmap bmp) {
		ShortcutInfo shortcutInfo = findShortcut(id);
		if (shortcutInfo != null) {
			shortcutInfo.icon = (bmp != null ? bmp.copy(bmp.getConfig(),
					false) : null);
			post(new ShortcutIconUpdater(this, bmp, id));
		}
	}

	public final void setShortcutIntent(long id, Intent intent) {
		ShortcutInfo shortcutInfo = findShortcut(id);
		if (shortcutInfo != null) {
			shortcutInfo.intent = intent;
			post(new ShortcutIntentUpdateTask(this, intent, id));
		}
	}

	/**
	 * 更新应用的title，并异步写到数据库
	 */
	public final void setAppTitle(String pkg, String act, String title) {
		// Unknown apps are ignored and nothing is written.
		AppInfo info = findApp(pkg, act);
		if (info != null) {
			info.title = title;
			post(new TitleUpdater(this, title, pkg, act));
		}
	}

	public final int getAppCount() {
		Lock readLock = this.lock.readLock();
		readLock.lock();

		int size = this.appMap.size();
		readLock.unlock();
		return size;
	}

	/**
	 * 同步从数据库读取Folder的位置
	 */
	public final int getFolderLocation(long id) {
		// Runs on the caller's thread against the table, so writes still queued on the executor
		// are not seen. Returns -1 when no row matches.
		Cursor cursor = database.query("folders", new String[] { "location" },
				"id = ?", new String[] { Long.toString(id) }, null, null, null);
		try {
			int i;
			if (cursor.moveToNext()) {
				i = cursor.getInt(0);
				return i;
			} else {
				i = -1;
			}
			return i;
		} finally {
			cursor.close();
		}
	}
}
