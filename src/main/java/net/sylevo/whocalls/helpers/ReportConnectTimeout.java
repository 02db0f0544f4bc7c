package net.sylevo.whocalls.helpers;

/**
 * Posted on ConnectTimeoutException and runs the listener's onTimeout on the handler.
 */
class ReportConnectTimeout implements Runnable {
	final ApiRequestTask task;
	ReportConnectTimeout (ApiRequestTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		task.listener.onTimeout();
	}
}
