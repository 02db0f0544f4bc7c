package net.sylevo.whocalls.helpers;

/**
 * Calls the listener's onUnauthorized when postJson throws ApiException.
 */
class ReportCancelledWithBody implements Runnable {
	final ApiPostObjectTask task;
	ReportCancelledWithBody (ApiPostObjectTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		task.listener.onUnauthorized();
	}
}
