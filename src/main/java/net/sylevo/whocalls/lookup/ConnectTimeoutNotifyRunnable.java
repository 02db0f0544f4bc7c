/*
 * Reports a CheckAuthTask connect timeout through onTimeout, the callback also used for socket
 * timeouts.
 */
package net.sylevo.whocalls.lookup;

class ConnectTimeoutNotifyRunnable implements Runnable {
	
	final CheckAuthTask task;
	
	ConnectTimeoutNotifyRunnable(CheckAuthTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.onTimeout();
	}
}
