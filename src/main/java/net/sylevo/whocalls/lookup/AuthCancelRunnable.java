package net.sylevo.whocalls.lookup;

class AuthCancelRunnable implements Runnable {
	final AuthTask task;
	
	AuthCancelRunnable(AuthTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// Posted on the main looper when the request throws an ApiException.
		task.onCancel();
	}
}
