/*
 * Relays a CheckAuthTask IOException to onIoError, posted on the main looper.
 */
package net.sylevo.whocalls.lookup;

class IoNotifyRunnable implements Runnable {
	
	final CheckAuthTask task;
	
	IoNotifyRunnable(CheckAuthTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.onIoError();
	}
}
