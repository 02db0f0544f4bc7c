/*
 * Runnable that hands an exception caught while reading Data in a POST task to the listener's
 * onFailure.
 */
package net.sylevo.whocalls.helpers;

class ReportExceptionWithBody implements Runnable {
	final ApiPostObjectTask task;
	final Exception error;
	ReportExceptionWithBody(ApiPostObjectTask task, Exception e) {
		this.task = task;
		this.error = e;
	}
	@Override
	public void run() {
		task.listener.onFailure(error);
	}
}
