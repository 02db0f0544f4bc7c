/*
 * Runnable that gives a GET task's listener onError with any StatusCode other than 500, its status
 * text and the Data object.
 */
package net.sylevo.whocalls.helpers;

import org.json.JSONObject;

class ReportStatus implements Runnable {
	final ApiRequestTask task;
	final int code;
	final String status;
	final JSONObject data;
	ReportStatus (ApiRequestTask task, int code, String status, JSONObject data) {
		this.task = task;
		this.code = code;
		this.status = status;
		this.data = data;
	}
	@Override
	public void run() {
		task.listener.onError(code, status, data);
	}
}
