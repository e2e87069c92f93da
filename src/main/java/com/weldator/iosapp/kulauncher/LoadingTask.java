/*
 * Builds a non-cancelable progress dialog with the import description in the constructor, shows it
 * just before the background work and dismisses it afterwards only if it is still showing. The
 * work is Home.importDatabase with the path given as execute's first argument.
 */
package com.weldator.iosapp.kulauncher;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * {@code LoadingTask} runs the import in the background while a progress
 * dialog is shown.
 *
 */
final class LoadingTask extends AsyncTask<String, Void, Void> {

	final Home home;

	private ProgressDialog progressDialog;
	private Context context;

	public  LoadingTask(Home home, Context context) {
		
		this.home = home;
		
		this.context = context;
		this.progressDialog = new ProgressDialog(context);
		this.progressDialog.setMessage(home
				.getString(R.string.import_desc));
		this.progressDialog.setCancelable(false);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.progressDialog.show();
	}

	@Override
	protected final Void doInBackground(String[] params) {
		// execute must be given at least one string, or params[0] throws
		// ArrayIndexOutOfBoundsException.
		Home.importDatabase(this.home, params[0]);
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
	}
}
