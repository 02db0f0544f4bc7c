/*
 * Runnable carrying one parsed error status from an ApiDeleteTask. The fields are fixed when it is
 * built, and task.listener is read only when it runs, so the listener must be non-null then.
 */
package net.sylevo.whocalls.helpers;

import org.json.JSONObject;

/**
 * Used only when StatusCode equals 500, and passes code, Status and Data to onServerError.
 */
class ReportErrorStatusOnDelete implements Runnable {
	final ApiDeleteTask task;
	final int code;
	final String status;
	final JSONObject data;
	ReportErrorStatusOnDelete (ApiDeleteTask task, int code, String status, JSONObject result) {
		this.task = task;
		this.code = code;
		this.status = status;
		this.data = result;
	}
	@Override
	public void run() {
		task.listener.onServerError(code, status, data);
	}
}
