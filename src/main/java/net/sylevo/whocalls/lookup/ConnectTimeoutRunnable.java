/*
 * Relays an AuthTask connect timeout to onTimeout, which socket timeouts share.
 */
package net.sylevo.whocalls.lookup;

class ConnectTimeoutRunnable implements Runnable {
	final AuthTask task;
	
	ConnectTimeoutRunnable(AuthTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.onTimeout();
	}
}
