/*
 * Runnable for ApiDeleteTask failures; the listener is read from the task only when this runs.
 */
package net.sylevo.whocalls.helpers;

/**
 * Posted on ConnectTimeoutException from deleteJson and calls the listener's onTimeout.
 */
class ReportConnectTimeoutOnDelete implements Runnable {
	final ApiDeleteTask task;
	ReportConnectTimeoutOnDelete (ApiDeleteTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		task.listener.onTimeout();
	}
}
