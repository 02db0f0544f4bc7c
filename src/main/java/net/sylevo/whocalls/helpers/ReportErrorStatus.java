/*
 * Runnable that, once run on the handler, gives a GET task's listener onServerError with the
 * status code, status text and Data object.
 */
package net.sylevo.whocalls.helpers;

import org.json.JSONObject;

class ReportErrorStatus implements Runnable {
	final ApiRequestTask task;
	final int code;
	final String status;
	final JSONObject data;
	ReportErrorStatus (ApiRequestTask task, int code, String status, JSONObject result) {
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
