package net.sylevo.whocalls.lookup;

class RefreshRunnable implements Runnable {
	final ContactLookupTask task;

	RefreshRunnable(ContactLookupTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		// When posted and run, this only forwards to task.onNoNumber.
		task.onNoNumber();
	}
	
}
