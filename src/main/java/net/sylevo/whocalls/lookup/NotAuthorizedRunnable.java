/*
 * Calls CheckAuthTask.onNotAuthorized when the server answers StatusCode 500, posted through a
 * Handler.
 */
package net.sylevo.whocalls.lookup;

class NotAuthorizedRunnable implements Runnable {
	final CheckAuthTask task;
	
	NotAuthorizedRunnable(CheckAuthTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.onNotAuthorized();
	}
}
