/*
 * Runs a wallpaper runnable on a background thread behind a non-cancelable progress dialog and
 * keeps that dialog up for at least one second. It then closes the dialog and dismisses the
 * chooser. The chooser, which recycles its bitmap on dismiss, is dismissed only after the runnable
 * has returned.
 */
package com.weldator.iosapp.kulauncher;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public final class WallpaperTask extends AsyncTask {
	final WallpaperChooserDialog dialog;
	private Context context;

	public WallpaperTask(WallpaperChooserDialog dialog, Context context, Runnable runnable) {
		super();
		this.dialog = dialog;
		this.context = context;
		this.runnable = runnable;
	}

	private Runnable runnable;
	

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ProgressDialog waitDialog = new ProgressDialog(dialog.context);
		waitDialog.setMessage(context.getResources().getString(R.string.please_wait));
		waitDialog.setCancelable(false);
		dialog.progressDialog = waitDialog;
		dialog.progressDialog.show();
	}

	protected Object doInBackground(Object... params) {
		long stamp = System.currentTimeMillis();
		if (runnable != null) {
			runnable.run();
		}
		// Example: a runnable that takes 300 ms leads to a 700 ms sleep; one taking 1.2 s causes
		// no sleep.
		long loadTime = System.currentTimeMillis() - stamp;

		// keep the progress dialog visible for at least one second
		if (loadTime < 1000L) {
			try {
				Thread.sleep(1000L - loadTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (dialog.progressDialog != null) {
			dialog.progressDialog.dismiss();
		}
		dialog.progressDialog = null;
		dialog.dismiss();
	}
}
