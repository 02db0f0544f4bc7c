package net.sylevo.whocalls.lookup;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.DialogUtils;
import net.sylevo.whocalls.updates.UpdateChecker;
import net.sylevo.whocalls.updates.UpdateInfo;

/**
 * Task responsible for checking for app update while in background.
 */
public class UpdateCheckTask extends AsyncTask<Void, Void, UpdateInfo> {
	Context context;
	ProgressDialog progressDialog;
	/**
	 * progressDialog is created only when this is true, in onPreExecute on the UI thread.
	 */
	boolean showProgress;
	
	public UpdateCheckTask(Context context, boolean showProgress) {
		this.context = context;
		this.showProgress = showProgress;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// show some kind of 'loading' dialog
		if (showProgress) {
			progressDialog = DialogUtils.showProgressDialog(context, "",
						context.getString(R.string.loadCheckUpdates), false);
		}
	}
	
	@Override
	protected UpdateInfo doInBackground(Void... params) {
		// determine the new update information
		return checkUpdate(params);
	}
	
	@Override
	protected void onPostExecute(UpdateInfo result) {
		// this method will run in the UI thread
		deliverResult(result);
	}
	
	protected UpdateInfo checkUpdate(Void... params) {
		// Runs on the worker thread, so it must not touch the dialog.
		return UpdateChecker.checkForUpdate(context);
	}
	
	protected void deliverResult(UpdateInfo result) {
		super.onPostExecute(result);
		
		// The dialog is dismissed before any callback, including when the result is null, so it
		// never outlives the check.
		if (showProgress && progressDialog != null) {
			progressDialog.dismiss();
		}
		
		// A null UpdateInfo means no update and is reported as well.
		onUpdateChecked(result);
	}
	
	/**
	 * Called when the update check returns.
	 * @param result The update information received, null when there is no update
	 */
	protected void onUpdateChecked(UpdateInfo result) {
		
	}
	
}
