package net.sylevo.whocalls.helpers;

/**
 * Posted on SocketTimeoutException from deleteJson and calls the listener's onTimeout.
 */
class ReportTimeoutAlt implements Runnable {
	final ApiRequestTaskAlt task;
	ReportTimeoutAlt (ApiRequestTaskAlt task) {
		this.task = task;
	}
	@Override
	public void run() {
		task.listener.onTimeout();
	}
}
