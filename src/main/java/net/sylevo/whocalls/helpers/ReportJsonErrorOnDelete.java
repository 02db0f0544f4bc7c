/*
 * Runnable for ApiDeleteTask. onFailure gets the same JSONException object, so a receiver can tell
 * parse errors from other failures by type.
 */
package net.sylevo.whocalls.helpers;

import org.json.JSONException;

/**
 * Passes the JSONException from deleteJson to the listener's onFailure.
 */
class ReportJsonErrorOnDelete implements Runnable {
	final ApiDeleteTask task;
	final JSONException error;
	ReportJsonErrorOnDelete (ApiDeleteTask task, JSONException ex) {
		this.task = task;
		error = ex;
	}
	@Override
	public void run() {
		task.listener.onFailure(error);
	}
}
