/*
 * Runnable that hands a JSON parsing error to the task listener's onFailure, the same callback
 * used for other exceptions.
 */
package net.sylevo.whocalls.helpers;

import org.json.JSONException;

class NotifyResponseJsonErrorRunnable implements Runnable {
    final ApiPostEntityTask task;
    final JSONException error;

    NotifyResponseJsonErrorRunnable(ApiPostEntityTask task, JSONException error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        task.listener.onFailure(error);
    }
}
