/*
 * Runnable for ApiRequestTask; only the task is kept, and task.listener is read when this runs.
 */
package net.sylevo.whocalls.helpers;

/**
 * Calls the listener's onUnauthorized when HttpHelper throws ApiException during the request.
 */
class ReportUnauthorized implements Runnable {
	final ApiRequestTask task;
	ReportUnauthorized (ApiRequestTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		task.listener.onUnauthorized();
	}
}
