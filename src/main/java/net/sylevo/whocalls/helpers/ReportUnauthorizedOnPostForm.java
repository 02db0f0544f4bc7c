/*
 * Posted from the first catch in ApiPostFormTask.fetchJson; the ApiException itself is not passed
 * on.
 */
package net.sylevo.whocalls.helpers;

/**
 * Calls the listener's onUnauthorized when postForm throws ApiException.
 */
class ReportUnauthorizedOnPostForm implements Runnable {
	final ApiPostFormTask task;
	ReportUnauthorizedOnPostForm(ApiPostFormTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		task.listener.onUnauthorized();
	}
}
