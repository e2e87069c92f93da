/*
 * Runs download requests on one background thread and turns download-state events into
 * notifications and toasts. enqueue starts the worker thread when first needed and posts a
 * ServiceTask, which builds the single shared instance on that thread. The constructor registers
 * package, media and connectivity receivers and subscribes to DownloadHelper. DownloadHelper
 * events arrive in update, which forwards the Bundle as a Message to ServiceHandler, so all state
 * handling runs on the worker thread's looper. ServiceHandler reads and changes the instance's
 * notification fields.
 */
package com.weldator.recommend.download.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.weldator.recommend.resource.ResourceIdResolver;
import com.weldator.recommend.download.DownloadHelper;
import com.weldator.recommend.download.receiver.ConnectivityReceiver;
import com.weldator.recommend.download.receiver.MediaReceiver;
import com.weldator.recommend.download.receiver.PackageReceiver;
import com.weldator.recommend.download.util.AppEnvironment;
import com.weldator.recommend.download.db.DownloadDatabase;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载服务：在工作线程中处理下载请求，并通过通知和提示反馈下载状态。
 */
public class DownloadService implements Observer {

	public static final String className = DownloadService.class.getCanonicalName();

	/**
	 * Created once by enqueue under the class lock, so every request shares one thread and runs in
	 * the order it was posted.
	 */
	private static HandlerThread workerThread = null;
    private static WorkerHandler workerHandler = null;

	/**
	 * Created on first use only inside ServiceTask.run on the worker thread; it stays null until
	 * the first request runs.
	 */
	static DownloadService instance = null;

	/**
	 * Starting id for completion and failure notifications; ServiceHandler post-increments it, so
	 * the first such notification uses this value and the next uses it plus one. Progress
	 * notifications use the package name's hash instead.
	 */
	int notificationId = 201080;

	private final ConcurrentHashMap activeTasks = new ConcurrentHashMap<>();

	final Context context;
	/** 处理下载状态消息的Handler */
    private ServiceHandler handler;
    /** 主要的下载管理类，实现下载逻辑 */
    DownloadHelper downloadManager;
    
    /** 应用安装与卸载广播接收器 */
    private PackageReceiver packageReceiver;
    /** 存储设备弹出广播接收器 */
    private MediaReceiver mediaReceiver;
    /** 网络连接状态变化广播接收器 */
    private ConnectivityReceiver connectivityReceiver;
    /** 安装与卸载应用意图过滤器 */
    private final IntentFilter packageFilter = new IntentFilter();
    /** 存储设备弹出意图过滤器 */
    private final IntentFilter mediaFilter = new IntentFilter();
    /** 网络连接变化意图过滤器 */
    private IntentFilter connectivityFilter = new IntentFilter();
    
    private SharedPreferences prefs;
    
    NotificationManager notificationManager;
    /** 点击通知时使用的意图 */
    PendingIntent pendingIntent;
    /**
     * One builder is reused for every notification; each ServiceHandler case resets title, text,
     * icon, ongoing and auto-cancel before building, so any field left unset would carry over from
     * the previous notification.
     */
    NotificationCompat.Builder notificationBuilder;
    
    String downloadingTitle;
    String completeTitle;
    String completedTitle;
    String failureTitle;
    String failedTitle;
    String percentageFormat;
    
    /**
     * Package-level entry used by ServiceTask; the byte argument is ignored and the call only
     * delegates to the private constructor.
     */
    DownloadService(Context context, byte unused) {
		this(context);
	}
    
    private DownloadService(Context context) {
    	this.context = context;
    	DownloadDatabase.init(context);
		AppEnvironment.init(context);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		// Must come after the context assignment, because ServiceHandler's constructor reads
		// service.context. With no Looper argument it binds to the calling thread, which is the
		// worker thread when ServiceTask builds the instance.
		handler = new ServiceHandler(this);
    	packageReceiver = new PackageReceiver(context);
    	mediaReceiver = new MediaReceiver(handler);
    	connectivityReceiver = new ConnectivityReceiver(handler);

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    	notificationBuilder = new NotificationCompat.Builder(context);
        downloadingTitle = context.getResources().getString(getStringId("downloading_game"));
        completeTitle = context.getResources().getString(getStringId("download_complete"));
        completedTitle = context.getResources().getString(getStringId("download_completed"));
        failureTitle = context.getResources().getString(getStringId("download_failure"));
        failedTitle = context.getResources().getString(getStringId("download_failed"));
        percentageFormat = context.getResources().getString(getStringId("percentage"));
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Tapping any notification fires a bare ACTION_VIEW intent with no data. With request code
        // 0 and FLAG_UPDATE_CURRENT, one PendingIntent is reused and updated rather than
        // duplicated, and FLAG_IMMUTABLE keeps its content fixed.
        pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        
        // 添加过滤规则
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
    	packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
    	packageFilter.addDataScheme("package");
    	mediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
    	mediaFilter.addDataScheme("file");
    	connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

    	// Registered on the application context, so the receivers are tied to the application's
    	// lifetime rather than the caller's context; this class never unregisters them.
    	context.getApplicationContext().registerReceiver(packageReceiver, packageFilter);
    	context.getApplicationContext().registerReceiver(mediaReceiver, mediaFilter);
    	context.getApplicationContext().registerReceiver(connectivityReceiver, connectivityFilter);

        downloadManager = DownloadHelper.getInstance(context);
        // Subscribing as the last step means update cannot run before the handler and notification
        // fields are ready.
        downloadManager.addObserver(this);
    }

	/**
	 * 将需要运行的Handler放入工作线程队列中进行处理。
	 * @param context 应用程序句柄
	 * @param intent 处理下载任务所需的相关信息
	 */
	public static void enqueue(Context context, Intent intent) {
		// The class lock stops two concurrent callers from starting two worker threads.
		synchronized (DownloadService.class) {
			if (workerThread == null) {
				workerThread = new HandlerThread("sWorker");
				workerThread.start();
				workerHandler = new WorkerHandler(workerThread.getLooper());
			}
			// Each request becomes a separate task on the worker queue; the context is held until
			// the task runs.
			workerHandler.post(new ServiceTask(workerHandler, context, intent));
		}
	}

	/**
	 * 查找给定名称的字符串类型Android资源项标识符。
	 * @param context 应用程序句柄
	 * @param resourceName 字符串类型资源名称
	 * @return int 字符串类型Android资源标识符
	 */
	static int lookupStringId(Context context, String resourceName) {
		// The resolver is re-initialised with the application context on every call before the
		// lookup by name, so callers need no setup step. The returned id goes straight to
		// getString or Toast.
		ResourceIdResolver.init(context.getApplicationContext());
		return ResourceIdResolver.getResourceId(ResourceIdResolver.STRING_TYPE, resourceName);
	}

	/**
	 * 查找字符串类型Android资源标识符。
	 * @param resourceName 字符串类型资源名称
	 * @return int 字符串类型Android资源标识符
	 */
	private int getStringId(String resourceName) {
		return lookupStringId(context, resourceName);
	}

	@Override
	public void update(Observable observable, Object data) {
		// 将下载状态消息转交给Handler处理
		Bundle bundle = (Bundle) data;
		// The type is -1 when the Bundle has none, and ServiceHandler passes that to the base
		// Handler, which ignores it. data must be a Bundle or the cast fails.
		int messageType = bundle.getInt("key_message_type", -1);
		
		// 存储空间不足时改为发送存储空间警告消息
		if (AppEnvironment.sdcardSpaceWarning) {
			// While the storage-warning flag is set, every event, whatever its type, becomes the
			// storage case, which releases active tasks.
			messageType = 167;
		}

		// Posting instead of handling inline moves the work from whichever thread notified the
		// observers onto ServiceHandler's looper.
		Message message = handler.obtainMessage(messageType);
		message.setData(bundle);
		message.sendToTarget();
	}
}
