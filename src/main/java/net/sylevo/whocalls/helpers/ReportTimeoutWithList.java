package net.sylevo.whocalls.helpers;

/**
 * Posted on SocketTimeoutException from putForm and calls the listener's onTimeout.
 */
class ReportTimeoutWithList implements Runnable {
	final ApiPutFormTask task;
	ReportTimeoutWithList (ApiPutFormTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		task.listener.onTimeout();
	}
}
