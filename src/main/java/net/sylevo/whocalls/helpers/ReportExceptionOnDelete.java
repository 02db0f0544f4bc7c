/*
 * Runnable for ApiDeleteTask. The exception is kept as given, and task.listener is read only when
 * this runs.
 */
package net.sylevo.whocalls.helpers;

/**
 * Sends an exception from reading Data to the listener's onFailure.
 */
class ReportExceptionOnDelete implements Runnable {
	final ApiDeleteTask task;
	final Exception error;
	ReportExceptionOnDelete (ApiDeleteTask task, Exception e) {
		this.task = task;
		this.error = e;
	}
	@Override
	public void run() {
		task.listener.onFailure(error);
	}
}
