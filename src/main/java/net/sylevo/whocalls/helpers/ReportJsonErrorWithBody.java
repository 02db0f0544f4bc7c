/*
 * Runnable that passes a JSONException from a POST with a JSON body to the listener's onFailure
 * when the handler runs it.
 */
package net.sylevo.whocalls.helpers;

import org.json.JSONException;

class ReportJsonErrorWithBody implements Runnable {
	final ApiPostObjectTask task;
	final JSONException error;
	ReportJsonErrorWithBody (ApiPostObjectTask task, JSONException ex) {
		this.task = task;
		error = ex;
	}
	@Override
	public void run() {
		task.listener.onFailure(error);
	}
}
