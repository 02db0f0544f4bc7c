package net.sylevo.whocalls.helpers;

/**
 * Posted for the remaining IOExceptions from postJson and calls the listener's onNetworkError.
 */
class ReportIoErrorWithBody implements Runnable {
	final ApiPostObjectTask task;
	ReportIoErrorWithBody (ApiPostObjectTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		task.listener.onNetworkError();
	}
}
