/*
 * Runnable for ApiPostObjectTask. Only the task is kept, so onUnauthorized gets no details of the
 * failure.
 */
package net.sylevo.whocalls.helpers;

/**
 * Calls the listener's onUnauthorized when postJson throws ApiException.
 */
class ReportUnauthorizedWithBody implements Runnable {
	final ApiPostObjectTask task;
	ReportUnauthorizedWithBody (ApiPostObjectTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		task.listener.onUnauthorized();
	}
}
