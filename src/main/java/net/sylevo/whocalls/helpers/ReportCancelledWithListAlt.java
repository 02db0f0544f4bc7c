package net.sylevo.whocalls.helpers;

/**
 * Calls the listener's onUnauthorized when postForm throws ApiException.
 */
class ReportCancelledWithListAlt implements Runnable {
	final ApiPostListTaskAlt task;
	ReportCancelledWithListAlt(ApiPostListTaskAlt task) {
		this.task = task;
	}
	@Override
	public void run() {
		task.listener.onUnauthorized();
	}
}
