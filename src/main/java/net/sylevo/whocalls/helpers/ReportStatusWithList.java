/*
 * Runnable that gives an ApiPutFormTask's listener onError with the status code, status text and
 * Data object it was built with.
 */
package net.sylevo.whocalls.helpers;

import org.json.JSONObject;

class ReportStatusWithList implements Runnable {
	final ApiPutFormTask task;
	final int code;
	final String status;
	final JSONObject data;
	ReportStatusWithList(ApiPutFormTask task, int code, String status, JSONObject data) {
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
