package net.sylevo.whocalls.helpers;

/**
 * Posted on ConnectTimeoutException from putForm and calls the listener's onTimeout.
 */
class ReportConnectTimeoutWithList implements Runnable {
	final ApiPutFormTask task;
	ReportConnectTimeoutWithList (ApiPutFormTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		task.listener.onTimeout();
	}
}
