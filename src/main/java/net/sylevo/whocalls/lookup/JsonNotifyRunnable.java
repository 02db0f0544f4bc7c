/*
 * Carries a CheckAuthTask parsing failure, including a missing Data or StatusCode, to onJsonError
 * on the main looper.
 */
package net.sylevo.whocalls.lookup;

import org.json.JSONException;

class JsonNotifyRunnable implements Runnable {
	final CheckAuthTask task;
	final JSONException error;
	
	JsonNotifyRunnable(CheckAuthTask task, JSONException error) {
		this.task = task;
		this.error = error;
	}
	
	@Override
	public void run() {
		task.onJsonError(error);
	}
}
