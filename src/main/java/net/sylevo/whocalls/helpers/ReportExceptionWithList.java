/*
 * Runnable that hands an exception caught in an ApiPutFormTask to the listener's onFailure.
 */
package net.sylevo.whocalls.helpers;

class ReportExceptionWithList implements Runnable {
	final ApiPutFormTask task;
	final Exception error;
	ReportExceptionWithList(ApiPutFormTask task, Exception e) {
		this.task = task;
		this.error = e;
	}
	@Override
	public void run() {
		task.listener.onFailure(error);
	}
}
