/*
 * Carries the JSONException from AuthTask's response parsing to onJsonError, run on the main
 * looper through a Handler.
 */
package net.sylevo.whocalls.lookup;

import org.json.JSONException;

class JsonErrorRunnable implements Runnable {
	final AuthTask task;
	final JSONException error;
	
	JsonErrorRunnable(AuthTask task, JSONException error) {
		this.task = task;
		this.error = error;
	}

	@Override
	public void run() {
		task.onJsonError(error);
	}
}
