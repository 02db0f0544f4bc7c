/*
 * Runnable for ApiDeleteTask holding the response object as returned; task.listener is read only
 * when this runs.
 */
package net.sylevo.whocalls.helpers;

import org.json.JSONObject;

/**
 * Delivers the whole deleteJson response to the listener's onSuccess.
 */
class ReportSuccessOnDelete implements Runnable {
	final ApiDeleteTask task;
	final JSONObject result;
	ReportSuccessOnDelete (ApiDeleteTask task, JSONObject result) {
		this.task = task;
		this.result = result;
	}
	@Override
	public void run() {
		task.listener.onSuccess(result);
	}
}
