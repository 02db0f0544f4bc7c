package net.sylevo.whocalls.helpers;

/**
 * Calls the listener's onUnauthorized when putForm throws ApiException.
 */
class ReportCancelledWithList implements Runnable {
	final ApiPutFormTask task;
	ReportCancelledWithList (ApiPutFormTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		task.listener.onUnauthorized();
	}
}
