/*
 * Runnable that passes a JSONException from a GET task to the listener's onFailure when the
 * handler runs it.
 */
package net.sylevo.whocalls.helpers;

import org.json.JSONException;

class ReportJsonError implements Runnable {
	final ApiRequestTask task;
	final JSONException error;
	ReportJsonError (ApiRequestTask task, JSONException ex) {
		this.task = task;
		error = ex;
	}
	@Override
	public void run() {
		task.listener.onFailure(error);
	}
}
