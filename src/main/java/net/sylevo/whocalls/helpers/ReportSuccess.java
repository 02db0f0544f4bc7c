/*
 * Runnable that hands the whole parsed response of a GET task, not only its Data, to the
 * listener's onSuccess.
 */
package net.sylevo.whocalls.helpers;

import org.json.JSONObject;

class ReportSuccess implements Runnable {
	final ApiRequestTask task;
	final JSONObject result;
	ReportSuccess (ApiRequestTask task, JSONObject result) {
		this.task = task;
		this.result = result;
	}
	@Override
	public void run() {
		task.listener.onSuccess(result);
	}
}
