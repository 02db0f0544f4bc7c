/*
 * Runnable that carries a lookup's results to ContactLookupTask.onResult, so the task receives
 * them on whichever thread runs it.
 */
package net.sylevo.whocalls.lookup;

import java.util.List;

class LookupResultRunnable implements Runnable {
	final ContactLookupTask task;
	final List results;
	
	LookupResultRunnable(ContactLookupTask task, List results) {
		this.task = task;
		this.results = results;
	}

	@Override
	public void run() {
		// Hands the untyped results list to task.onResult unchanged.
		task.onResult(results);
	}
	
}
