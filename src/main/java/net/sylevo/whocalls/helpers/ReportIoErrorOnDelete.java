/*
 * Runnable for ApiDeleteTask that takes no data from the failure; only the task is kept.
 */
package net.sylevo.whocalls.helpers;

/**
 * Posted for the remaining IOExceptions from deleteJson and calls the listener's onNetworkError.
 */
class ReportIoErrorOnDelete implements Runnable {
	final ApiDeleteTask task;
	ReportIoErrorOnDelete (ApiDeleteTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		task.listener.onNetworkError();
	}
}
