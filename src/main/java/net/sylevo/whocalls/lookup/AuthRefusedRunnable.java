/*
 * Runnable that calls onUnauthorized on the AuthTask itself, not on a listener.
 */
package net.sylevo.whocalls.lookup;

class AuthRefusedRunnable implements Runnable {
	final AuthTask task;
	
	AuthRefusedRunnable(AuthTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// Posted on the main looper when the request throws an ApiException.
		task.onUnauthorized();
	}
}
