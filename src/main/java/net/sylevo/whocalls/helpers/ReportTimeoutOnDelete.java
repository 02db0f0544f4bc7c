/*
 * Runnable for ApiDeleteTask. It shares onTimeout with ReportConnectTimeoutOnDelete, so both
 * timeouts look the same to the listener.
 */
package net.sylevo.whocalls.helpers;

/**
 * Posted on SocketTimeoutException from deleteJson and calls the listener's onTimeout.
 */
class ReportTimeoutOnDelete implements Runnable {
	final ApiDeleteTask task;
	ReportTimeoutOnDelete (ApiDeleteTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		task.listener.onTimeout();
	}
}
