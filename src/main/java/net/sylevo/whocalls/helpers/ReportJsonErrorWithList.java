/*
 * Runnable that passes a JSONException from an ApiPutFormTask to the listener's onFailure when the
 * handler runs it.
 */
package net.sylevo.whocalls.helpers;

import org.json.JSONException;

class ReportJsonErrorWithList implements Runnable {
	final ApiPutFormTask task;
	final JSONException error;
	ReportJsonErrorWithList (ApiPutFormTask task, JSONException ex) {
		this.task = task;
		error = ex;
	}
	@Override
	public void run() {
		task.listener.onFailure(error);
	}
}
