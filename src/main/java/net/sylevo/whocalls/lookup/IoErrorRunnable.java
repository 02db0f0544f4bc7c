/*
 * Relays an AuthTask IOException to onIoError through a main-looper Handler.
 */
package net.sylevo.whocalls.lookup;

class IoErrorRunnable implements Runnable {
	final AuthTask task;
	
	IoErrorRunnable(AuthTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.onIoError();
	}
}
