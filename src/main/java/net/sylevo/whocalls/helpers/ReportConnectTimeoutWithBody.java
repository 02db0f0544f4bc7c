package net.sylevo.whocalls.helpers;

/**
 * Posted on ConnectTimeoutException from postJson and calls the listener's onTimeout.
 */
class ReportConnectTimeoutWithBody implements Runnable {
	final ApiPostObjectTask task;
	ReportConnectTimeoutWithBody (ApiPostObjectTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		task.listener.onTimeout();
	}
}
