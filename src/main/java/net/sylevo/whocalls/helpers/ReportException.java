/*
 * Runnable that hands an exception caught while reading Data in a GET task to the listener's
 * onFailure.
 */
package net.sylevo.whocalls.helpers;

class ReportException implements Runnable {
	final ApiRequestTask task;
	final Exception error;
	ReportException (ApiRequestTask task, Exception e) {
		this.task = task;
		this.error = e;
	}
	@Override
	public void run() {
		task.listener.onFailure(error);
	}
}
