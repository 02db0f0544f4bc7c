package net.sylevo.whocalls.helpers;

/**
 * Posted on SocketTimeoutException and runs the listener's onTimeout on the handler.
 */
class ReportTimeout implements Runnable {
	final ApiRequestTask task;
	ReportTimeout (ApiRequestTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		task.listener.onTimeout();
	}
}
