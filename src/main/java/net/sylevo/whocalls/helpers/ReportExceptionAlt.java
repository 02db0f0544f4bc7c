package net.sylevo.whocalls.helpers;

/**
 * Sends an exception from reading Data to the listener's onFailure.
 */
class ReportExceptionAlt implements Runnable {
	final ApiDeleteTask task;
	final Exception error;
	ReportExceptionAlt (ApiDeleteTask task, Exception e) {
		this.task = task;
		this.error = e;
	}
	@Override
	public void run() {
		task.listener.onFailure(error);
	}
}
