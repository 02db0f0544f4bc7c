/*
 * Relays a CheckAuthTask socket timeout to onTimeout on the main looper.
 */
package net.sylevo.whocalls.lookup;

class TimeoutNotifyRunnable implements Runnable {
	
	final CheckAuthTask task;
	
	TimeoutNotifyRunnable(CheckAuthTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.onTimeout();
	}
}
