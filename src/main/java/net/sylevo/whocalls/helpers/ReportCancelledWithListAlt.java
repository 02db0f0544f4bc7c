package net.sylevo.whocalls.helpers;

/**
 * Calls the listener's onUnauthorized when postForm throws ApiException.
 */
class ReportCancelledWithListAlt implements Runnable {
	final ApiPostFormTask task;
	ReportCancelledWithListAlt(ApiPostFormTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		task.listener.onUnauthorized();
	}
}
