package net.sylevo.whocalls.helpers;

/**
 * Posted for any other IOException and runs the listener's onNetworkError on the handler.
 */
class ReportIoError implements Runnable {
	final ApiRequestTask task;
	ReportIoError (ApiRequestTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		task.listener.onNetworkError();
	}
}
