/*
 * Runnable for ApiDeleteTask that carries no details of the ApiException; the listener is read
 * when it runs.
 */
package net.sylevo.whocalls.helpers;

/**
 * Calls the listener's onUnauthorized when deleteJson throws ApiException.
 */
class ReportUnauthorizedOnDelete implements Runnable {
	final ApiDeleteTask task;
	ReportUnauthorizedOnDelete (ApiDeleteTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		task.listener.onUnauthorized();
	}
}
