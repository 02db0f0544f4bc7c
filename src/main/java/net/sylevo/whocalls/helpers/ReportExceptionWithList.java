package net.sylevo.whocalls.helpers;

/**
 * Sends an exception from reading Data to the listener's onFailure.
 */
class ReportExceptionWithList implements Runnable {
	final ApiPostListTask task;
	final Exception error;
	ReportExceptionWithList(ApiPostListTask task, Exception e) {
		this.task = task;
		this.error = e;
	}
	@Override
	public void run() {
		task.listener.onFailure(error);
	}
}
