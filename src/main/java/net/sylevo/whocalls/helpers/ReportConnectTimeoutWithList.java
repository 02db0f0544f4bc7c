package net.sylevo.whocalls.helpers;

/**
 * Posted on ConnectTimeoutException from putForm and calls the listener's onTimeout.
 */
class ReportConnectTimeoutWithList implements Runnable {
	final ApiPostListTask task;
	ReportConnectTimeoutWithList (ApiPostListTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		task.listener.onTimeout();
	}
}
