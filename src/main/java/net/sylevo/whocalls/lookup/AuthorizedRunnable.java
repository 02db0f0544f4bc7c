/*
 * Lets a Handler call CheckAuthTask.onAuthorized when CheckAuth answers StatusCode 200.
 */
package net.sylevo.whocalls.lookup;

class AuthorizedRunnable implements Runnable {
	final CheckAuthTask task;
	
	AuthorizedRunnable(CheckAuthTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.onAuthorized();
	}
}
