/*
 * Runnable that hands the whole parsed response of a POST with a JSON body, not only its Data, to
 * the listener's onSuccess.
 */
package net.sylevo.whocalls.helpers;

import org.json.JSONObject;

class ReportSuccessWithBody implements Runnable {
	final ApiPostObjectTask task;
	final JSONObject result;
	ReportSuccessWithBody(ApiPostObjectTask task, JSONObject result) {
		this.task = task;
		this.result = result;
	}
	@Override
	public void run() {
		task.listener.onSuccess(result);
	}
}
