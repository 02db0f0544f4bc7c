package net.sylevo.whocalls.helpers;

import org.json.JSONException;

/**
 * Passes the JSONException from deleteJson to the listener's onFailure.
 */
class ReportJsonErrorAlt implements Runnable {
	final ApiRequestTaskAlt task;
	final JSONException error;
	ReportJsonErrorAlt (ApiRequestTaskAlt task, JSONException ex) {
		this.task = task;
		error = ex;
	}
	@Override
	public void run() {
		task.listener.onFailure(error);
	}
}
