/*
 * Runnable bound to one ContactLookupTask; its run has the same effect as UnauthorizedCallback's.
 */
package net.sylevo.whocalls.lookup;

class MissingTokenRunnable implements Runnable {
	final ContactLookupTask task;

	MissingTokenRunnable(ContactLookupTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		// When posted and run, this only forwards to task.onUnauthorized.
		task.onUnauthorized();
	}
	
}
