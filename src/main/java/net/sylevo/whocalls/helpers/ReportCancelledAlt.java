package net.sylevo.whocalls.helpers;

/**
 * Calls the listener's onUnauthorized when deleteJson throws ApiException.
 */
class ReportCancelledAlt implements Runnable {
	final ApiDeleteTask task;
	ReportCancelledAlt (ApiDeleteTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		task.listener.onUnauthorized();
	}
}
