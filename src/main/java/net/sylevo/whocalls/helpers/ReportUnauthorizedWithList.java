/*
 * Posted from the first catch in ApiPutFormTask.fetchJson; the ApiException itself is not passed
 * on to the listener.
 */
package net.sylevo.whocalls.helpers;

/**
 * Calls the listener's onUnauthorized when putForm throws ApiException.
 */
class ReportUnauthorizedWithList implements Runnable {
	final ApiPutFormTask task;
	ReportUnauthorizedWithList (ApiPutFormTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		task.listener.onUnauthorized();
	}
}
