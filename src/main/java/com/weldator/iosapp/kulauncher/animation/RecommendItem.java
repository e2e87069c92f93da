/*
 * A launcher shortcut for a recommended app that is downloaded in the background and shown with a
 * progress overlay. initialize registers a DownloadReceiver while the saved recommendstate is 0 or
 * 1. launch and handleAction turn taps into broadcasts that start or pause the download, and open
 * the installer once recommendstate is 2. The receiver updates downloadState and percentage and
 * starts animators. Their listeners set revealFraction, scaleValue and the animating flags, then
 * call invalidateIcon. drawIcon reads all of that to build a dark overlay with a see-through
 * progress ring, pie and pause bars, cut to the icon's shape.
 */
package com.weldator.iosapp.kulauncher.animation;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import com.nineoldandroids.animation.ValueAnimator;
import com.weldator.common.BitmapUtils;
import com.weldator.iosapp.common.settings.SettingsManager;
import com.weldator.iosapp.kulauncher.ActionItem;
import com.weldator.iosapp.kulauncher.Application;
import com.weldator.iosapp.kulauncher.AppItem;
import com.weldator.iosapp.kulauncher.CellInfo;
import com.weldator.iosapp.kulauncher.DownloadState;
import com.weldator.iosapp.kulauncher.Home;
import com.weldator.iosapp.kulauncher.IconSource;
import com.weldator.iosapp.kulauncher.ItemMarker;
import com.weldator.iosapp.kulauncher.LauncherModel;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.recommend.RecommendManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class RecommendItem extends ActionItem implements ItemMarker {
	/**
	 * Non-null only while registered; the receiver nulls it itself after unregistering at 100
	 * percent.
	 */
	public BroadcastReceiver downloadReceiver = null;
	
	//current download state
	int downloadState = DownloadState.IDLE;
	/**
	 * Range 0 to 100; each percent is 3.6 degrees of the ring and pie.
	 */
	int percentage = 0;
	
	/**
	 * Offscreen layer the size of the icon, created on the first progress draw and reused
	 * (cleared) every frame.
	 */
	private Bitmap progressBitmap = null;
	private Bitmap compositeBitmap = null;
	
	private Canvas layerCanvas = null;
	
	private Path circlePath = new Path();
	private Path scaleClipPath = new Path();
	
	/**
	 * Fraction of the half diagonal used as the reveal circle's radius, from 0 to 1.
	 */
	float revealFraction = 0.0f;
	
	/**
	 * The ring's bounding box spans 62 percent of the icon. For a 100 by 100 icon that gives left
	 * 19, right 81 and a ring radius of 31.
	 */
	final float innerScale = 0.62f;
	/**
	 * Stroke width as a fraction of the ring radius: 31 times 0.2 gives a 6.2 pixel ring.
	 */
	final float strokeRatio = 0.2f;
	
	private Paint strokePaint = null;
	private Paint fillPaint  = null;
	private Paint clearPaint = null;
	private Paint barPaint   = null;
	/**
	 * Taken from icon on first use; the composite keeps the overlay only where this bitmap is
	 * opaque.
	 */
	private Bitmap maskBitmap;
	
	// While initial is true, the progress reveal
	// clip animation is played.  It is cleared when
	// that animation ends or is cancelled, and set
	// again when the download reaches 100 percent.
	boolean initial = true;
	
	// Set by the animator listeners while the clip
	// and scale animations are running.
	boolean clipAnimating = false;
	boolean scaleAnimating = false;
	
	/**
	 * Current inner pie scale, from 1 (full) to 0 (hidden); it is written by animateScale and
	 * ScaleValueListener.
	 */
	float scaleValue = 1.0f;
	
	private ValueAnimator progressAnimator = null;
	private ValueAnimator scaleAnimator = null;
	
	@Override
	public boolean equals(Object o) {
		// An item equals a boxed Long holding its id, or any ActionItem with the same id.
		if (this == o) {
			return true;
		}
		if (o instanceof Long) {
			return id == (Long)o;
		}
		else if (o instanceof ActionItem) {
			return id == ((ActionItem)o).id;
		}
		return false;
	}

	@Override
	protected final String getLabel() {
		// Returns null until a Home exists; otherwise the label comes from the home's icon
		// repository.
		Home home = Application.getInstance().getHome();
		if (home == null)
			return null;
		return home.iconRepository.getLabel(id);
	}
	
	@Override
	public final void initialize(Context context, String defaultTitle, LauncherModel model, String table) {
		super.initialize(context, defaultTitle, model, table);
		
		// Download tracking applies only when the default title matches the kukoolrg string and
		// the table is recommend. Any other saved state than 0 or 1 is treated as already finished
		// and gets no receiver.
		if (Application.getDefaultTitle().equals(Application.getInstance().getString(R.string.kukoolrg))&&table=="recommend") {
			int recommendstate = intent.getIntExtra("recommendstate", 0);
			if(recommendstate == 0||recommendstate == 1){
				downloadReceiver = new DownloadReceiver(this);
		        IntentFilter filter = new IntentFilter();
				filter.addAction("com.weldator.iosapp.recommend_download_progress");
				filter.addAction("com.weldator.ioslauncher.STATUS_QUERY_RETURN");
				filter.addAction("com.weldator.ioslauncher.STATUS_PAUSED_RETURN");
				filter.addAction("recommend_ensure_network_return");
				context.registerReceiver(downloadReceiver, filter);
				downloadState = DownloadState.IDLE;
			}else{
				downloadState = DownloadState.FINISHED;
			}
		}
	}

	public final void handleAction() {
		// downloadState must be one of the four mapped states, since it is used minus one as an
		// array index. For example, IDLE gives case 1, which shows the confirm dialog.
		switch (StateOrdinalMap.stateOrdinalMap[downloadState - 1]) {
		case 1:
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(getTitle());
			builder.setIcon(new BitmapDrawable(icon));
			// Newlines are removed from the description before the prompt text is appended.
			builder.setMessage(intent.getStringExtra("recommenddescribe").replaceAll("\n", "")
					+ context.getString(R.string.download_recommend_prompt));
			builder.setPositiveButton(android.R.string.yes, new DownloadDialogListener(this));
			builder.setNegativeButton(android.R.string.no, null);
			builder.show();
			break;
		case 2:
			// DOWNLOADING pauses, PAUSED resumes, and FINISHED falls to default and does nothing.
			trackPauseDownload();
			break;
		case 3:
			trackStartDownload();
			break;
		default:
			break;
		}
		
	}

	public final void trackStartDownload() {
		MobclickAgent.onEvent(context, "recommend_start_download");
		sendDownloadStatus("com.weldator.ioslauncher.ACTION_STATUS_GOING");
	}

	private void trackPauseDownload() {
		MobclickAgent.onEvent(context, "recommend_pause_download");
		sendDownloadStatus("com.weldator.ioslauncher.ACTION_STATUS_PAUSED");
	}

	/** Asks the download service (DownloadServiceReceiver) to start, resume or pause this app's download. */
	private void sendDownloadStatus(String action) {
		Intent status = new Intent(action);
		// setPackage keeps the broadcast within this app's own package.
		status.setPackage(context.getPackageName());
		status.putExtra("packagename", packageName);
		status.putExtra("gamename", String.valueOf(title));
		status.putExtra("downloadUrl", intent.getStringExtra("recommendDownloadURL"));
		context.sendBroadcast(status);
	}

	@Override
	public final void drawIconBitmap(CellInfo cellInfo, IconSource iconSource, Paint paint, Canvas canvas, int x, int y, Paint titlePaint, int mode, Bitmap bitmap) {
		super.drawIconBitmap(cellInfo, iconSource, paint, canvas, x, y, titlePaint, mode, bitmap);
	}

	@Override
	public final void drawIcon(CellInfo cellInfo, IconSource iconSource,Canvas canvas, int x, int y, Paint paint, Paint titlePaint,int mode, boolean drawWhole) {
		// Falls back to the shared default paint; its xfermode is changed below only for a moment
		// and then put back.
		if (paint == null) {
			paint = AppItem.defaultPaint;
		}

		paint.setAntiAlias(true);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		// The icon is shifted by the cell offsets, but the overlay below is drawn at the plain x
		// and y.
		super.drawIcon(cellInfo, iconSource, canvas, x + cellInfo.iconOffsetX	+ AppItem.offsetX, y + cellInfo.iconOffsetY, paint, titlePaint, mode, drawWhole);
		
		if (drawWhole) {
			drawTitle(cellInfo, iconSource, titlePaint, canvas, x, y,paint);
		}
		
		if(tableName.equals("recommend")){
			switch (StateOrdinalMap.stateOrdinalMap[downloadState - 1]) {
			case 1:
				// SRC_ATOP paints the mask only over pixels the icon already covers; the previous
				// xfermode is put back afterwards.
				Xfermode xfermode = paint.getXfermode();
				paint.setXfermode(new PorterDuffXfermode(
						PorterDuff.Mode.SRC_ATOP));

				// The mask is built once and cached on iconSource. A mask from the settings
				// resource loader is used first, and the bundled drawable otherwise.
				if (iconSource.recommendMask == null) {
					Bitmap customMask = SettingsManager.getInstance().resourceLoader.getBitmap(
							"weldator_recommend_mask",
							0);
					if (customMask == null) {
						customMask = BitmapUtils.getBitmapFromResource(iconSource.context,
								R.drawable.icon_mask_recommend);
					}
					iconSource.recommendMask = iconSource.iconFactory.normalizeIcon(customMask);
				}
				canvas.drawBitmap(iconSource.recommendMask, x, y, paint);

				paint.setXfermode(xfermode);
				break;
			case 2:
			case 3:
			case 4:
				if(maskBitmap == null)
					maskBitmap = icon;
				
				if(maskBitmap != null){
					if(progressBitmap == null){
						progressBitmap = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
						layerCanvas = new Canvas(progressBitmap);
					}
					
					final Canvas layer = layerCanvas;
					
					// The circular clip is used only while the reveal animation runs in initial
					// mode.
					final boolean useClip = initial && clipAnimating;
					final boolean showInnerArc = downloadState == DownloadState.PAUSED;
					// a finished download is only drawn while the reveal clip is running
					if(!useClip && downloadState==DownloadState.FINISHED){
						break;
					}
					if(useClip){
						layer.save();
						circlePath.reset();
						// The radius is half the diagonal, so at fraction 1 the circle covers the
						// corners. For 100 by 100 this is the square root of 2500 plus 2500, about
						// 70.7. The halves use integer division.
						final float radius = (float) Math.sqrt(icon.getWidth()/2 * (icon.getWidth()/2) + icon.getHeight()/2 * (icon.getHeight()/2));
						circlePath.addCircle(icon.getWidth()/2, icon.getHeight()/2, radius * revealFraction, Path.Direction.CCW);
						layer.clipPath(circlePath, Region.Op.INTERSECT);
					}
					// With the clip active, only the inside of the circle is cleared. The previous
					// frame stays outside it, so the change spreads outward as the circle grows.
					layerCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
					
					// 0xC2000000 is a mostly opaque black tint; a finished layer stays
					// transparent.
					if(downloadState!=DownloadState.FINISHED)
						layerCanvas.drawColor(0xC2000000);
					
					final Canvas drawLayer = layerCanvas;
					float centerX = icon.getWidth()/2;
					float centerY = icon.getHeight()/2;
					float left = centerX - icon.getWidth()/2 * innerScale;
					float top = centerY - icon.getHeight()/2 * innerScale;
					float right = centerX + icon.getWidth()/2 * innerScale;
					float bottom = centerY + icon.getHeight()/2 * innerScale;
					
					float ringRadius = (right - left)/2.0f;
					float mStrokeWidth = ringRadius*strokeRatio;
					
					if(strokePaint == null){
						// The stroke width is fixed when the paint is first created, so it follows
						// the icon size at that first draw.
						strokePaint = new Paint();
						strokePaint.setAntiAlias(true);
						strokePaint.setColor(Color.TRANSPARENT);
						strokePaint.setStrokeWidth(mStrokeWidth);
						// CLEAR paints cut holes in the tint, so the icon shows through the ring,
						// the pie and the bars.
						strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
						strokePaint.setAlpha(0);
						strokePaint.setStyle(Paint.Style.STROKE);
					}
					if(fillPaint == null){
						fillPaint = new Paint();
						fillPaint.setAntiAlias(true);
						fillPaint.setColor(0xC2000000);
					}
					
					if(clearPaint == null){
						clearPaint = new Paint();
						clearPaint.setAntiAlias(true);
						clearPaint.setColor(Color.TRANSPARENT);
						clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
						clearPaint.setAlpha(0);
					}
					
					if(barPaint == null){
						barPaint = new Paint();
						barPaint.setAntiAlias(true);
						barPaint.setColor(Color.TRANSPARENT);
						barPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
						barPaint.setAlpha(0);
					}
					
					//progress ring
					RectF oval = new RectF();
					//outer
					oval.set(left, top, right, bottom);
					// A full 360 degree stroke without the center cuts out the ring outline.
					drawLayer.drawArc(oval, 0, 360, false, strokePaint);
					
					// The pie starts at 12 o'clock (minus 90 degrees) and sweeps clockwise. For
					// example, 25 percent gives a 90 degree cut-out wedge.
					drawLayer.drawArc(oval, -90, percentage*360/100.0f, true, clearPaint);

					//inner
					if(showInnerArc || (scaleAnimating && !clipAnimating)){
						boolean animatingScale = scaleAnimating;
						float realScale =  scaleValue;
						// 0 is raised to 0.001 so that the 1/realScale below never divides by
						// zero.
						if(realScale == 0){
							realScale = 0.001f;
						}
						if(animatingScale){
							drawLayer.save();
							drawLayer.scale(realScale, realScale, drawLayer.getWidth() / 2,
									drawLayer.getHeight() / 2);
						}
						
						RectF innerOval = new RectF();
						// The inner circle has 0.7 times the ring radius and re-darkens the
						// progress wedge inside the ring.
						innerOval.set(centerX-(0.7f * ringRadius), centerY-(0.7f * ringRadius), 0.7f * ringRadius+centerX, 0.7f * ringRadius+centerY);

						drawLayer.drawArc(innerOval, -90, percentage*360/100.0f, true, fillPaint);

						if(animatingScale){
							drawLayer.scale(1/realScale, 1/realScale, drawLayer.getWidth() / 2, drawLayer.getHeight() / 2);
							drawLayer.restore();
						}
						
						// Pause bar sizes come from the stroke width. With a stroke of 6.2 and a
						// ring radius of 31, the offset is 7.44, the thickness 2.48 and the length
						// about 19.5.
						final float barOffset = mStrokeWidth * 1.2f;
						final float barThickness = mStrokeWidth*0.4f;
						float barLength = 0.7f * ringRadius * 0.9f;
						final Rect leftBar = new Rect((int) (centerX - barOffset - (barThickness / 2)), (int) (centerY - (barLength / 2)), (int) (centerX - (barThickness / 2)), (int) (centerY + (barLength / 2)));
						final Rect rightBar = new Rect((int) (centerX + (barThickness / 2)), (int) (centerY - (barLength / 2)), (int) (centerX + barOffset + (barThickness / 2)), (int) (centerY + (barLength / 2)));
						
						if(animatingScale){
							drawLayer.save();
							scaleClipPath.reset();
							// The bars are clipped to the scaled inner circle, so they grow and
							// shrink with the pie.
							scaleClipPath.addCircle(centerX, centerY, 0.7f * ringRadius * realScale, Path.Direction.CCW);
							drawLayer.clipPath(scaleClipPath, Region.Op.INTERSECT);
						}
						
						// While initial is true, the bars are not cut out.
						if(!initial){
							drawLayer.drawRect(leftBar, barPaint);
							drawLayer.drawRect(rightBar, barPaint);
						}
						
						if(animatingScale){
							drawLayer.restore();
						}
					}
					
					if(useClip){
						layer.restore();
					}
					
					// A fresh bitmap is built on each draw: the layer is drawn first, then DST_IN
					// with the mask keeps it only inside the icon's shape.
					final Bitmap showBitmap = progressBitmap;
					final Bitmap mask = maskBitmap;
					Bitmap temp = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas tempCanvas = new Canvas(temp);
					Paint tempPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
					tempPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
					tempCanvas.drawBitmap(showBitmap, 0, 0, null);
					tempCanvas.drawBitmap(mask, 0, 0, tempPaint);
					tempPaint.setXfermode(null);
					compositeBitmap = temp;
				}
				
				// If icon is null, the last composite is drawn again, if there is one.
				if(compositeBitmap!=null)
					canvas.drawBitmap(compositeBitmap, x, y, paint);
				break;
			default:
				break;
			}
		}	
	}

	/**
	 * Cancels any running reveal first, then animates revealFraction from initialValue to 1 over
	 * 900 ms. ClipAnimatorListener sets clipAnimating on start and clears clipAnimating and
	 * initial on end or cancel.
	 */
	final void animateProgress(float initialValue){
		if(progressAnimator!=null){
			progressAnimator.cancel();
		}
		progressAnimator = ValueAnimator.ofFloat(initialValue, 1.0f);
		progressAnimator.setDuration(900L);
		progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		progressAnimator.addUpdateListener(new ProgressUpdateListener(this));
		progressAnimator.addListener(new ClipAnimatorListener(this));
		progressAnimator.start();
	}
	
	final void animateScale(float initialValue, float lastValue){
		if(scaleAnimator!=null){
			scaleAnimator.cancel();
		}
		// scaleValue is set to the start value before the animator runs, so a redraw before the
		// first update does not use the old value.
		scaleValue = initialValue;
		scaleAnimator = ValueAnimator.ofFloat(initialValue, lastValue);
		scaleAnimator.setDuration(900L);
		scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		scaleAnimator.addUpdateListener(new ScaleValueListener(this));
		scaleAnimator.addListener(new ScaleAnimatorListener(this));
		scaleAnimator.start();
	}
	
	@Override
	public final void launch(Home launcher, int index, boolean fromDock) {
		bindHome(launcher);
		// Branches on the saved recommendstate: 2 opens the package installer on the downloaded
		// APK, and 0 or 1 pauses or starts the download.
		switch (intent.getIntExtra("recommendstate", 0)) {
		case 2:
			String downloadPath = RecommendManager.getDownloadPath(launcher, packageName);
			File apkFile = new File(downloadPath);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			launcher.startActivity(intent);
			break;
		case 0:
		case 1:
			if (Application.getDefaultTitle().equals(Application.getInstance().getString(R.string.kukoolrg))) {
				// A running download is paused with no network check; otherwise Wi-Fi or mobile
				// data must be connected before handleAction runs.
				if(downloadState == DownloadState.DOWNLOADING){
					trackPauseDownload();
				}else{
					ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo infoWifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					NetworkInfo infoMobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					if((infoWifi!=null && infoWifi.isConnected())){
						handleAction();
					}else if ((infoMobile!=null && infoMobile.isConnected())) {
						handleAction();
					}else {
						Toast.makeText(context, R.string.not_network, Toast.LENGTH_SHORT).show();
					}
				}
			}else {
				// this.intent is needed because the local intent declared under case 2 is in scope
				// for the whole switch block. Without the kukoolrg title, the download URL simply
				// opens in a browser.
				Uri uri = Uri.parse(this.intent.getStringExtra("recommendDownloadURL"));
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(browserIntent);
				MobclickAgent.onEvent(context, "recommend_start_download");
			}			
			break;
		default:
			break;
		}
		
	}

	@Override
	public String toString() {
		return RecommendItem.class.getName();
	}
}
