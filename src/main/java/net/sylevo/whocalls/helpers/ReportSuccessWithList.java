/*
 * Runnable that hands the whole parsed response of an ApiPutFormTask, not only its Data, to the
 * listener's onSuccess.
 */
package net.sylevo.whocalls.helpers;

import org.json.JSONObject;

class ReportSuccessWithList implements Runnable {
	final ApiPutFormTask task;
	final JSONObject result;
	ReportSuccessWithList(ApiPutFormTask task, JSONObject result) {
		this.task = task;
		this.result = result;
	}
	@Override
	public void run() {
		task.listener.onSuccess(result);
	}
}
