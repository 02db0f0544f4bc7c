package net.sylevo.whocalls.helpers;

/**
 * Posted for the remaining IOExceptions from putForm and calls the listener's onNetworkError.
 */
class ReportIoErrorWithList implements Runnable {
	final ApiPutFormTask task;
	ReportIoErrorWithList (ApiPutFormTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		task.listener.onNetworkError();
	}
}
