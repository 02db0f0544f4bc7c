package net.sylevo.whocalls.helpers;

import org.json.JSONException;

/**
 * Passes the JSONException from deleteJson to the listener's onFailure.
 */
class ReportJsonErrorAlt implements Runnable {
	final ApiDeleteTask task;
	final JSONException error;
	ReportJsonErrorAlt (ApiDeleteTask task, JSONException ex) {
		this.task = task;
		error = ex;
	}
	@Override
	public void run() {
		task.listener.onFailure(error);
	}
}
