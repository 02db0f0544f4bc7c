/*
 * Calls CheckAuthTask.onServerError when the request throws ApiException, posted on the main
 * looper.
 */
package net.sylevo.whocalls.lookup;

class ServerErrorRunnable implements Runnable {
	final CheckAuthTask task;
	
	ServerErrorRunnable(CheckAuthTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.onServerError();
	}
}
