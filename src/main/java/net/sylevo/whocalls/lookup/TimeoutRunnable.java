/*
 * Relays an AuthTask socket timeout to onTimeout on the main looper.
 */
package net.sylevo.whocalls.lookup;

class TimeoutRunnable implements Runnable {
	final AuthTask task;
	
	TimeoutRunnable(AuthTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.onTimeout();
	}
}
