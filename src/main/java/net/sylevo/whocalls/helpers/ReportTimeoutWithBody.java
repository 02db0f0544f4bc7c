package net.sylevo.whocalls.helpers;

/**
 * Posted on SocketTimeoutException from postJson and calls the listener's onTimeout.
 */
class ReportTimeoutWithBody implements Runnable {
	final ApiPostObjectTask task;
	ReportTimeoutWithBody (ApiPostObjectTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		task.listener.onTimeout();
	}
}
