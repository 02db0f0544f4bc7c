/*
 * Runnable that reports a result with a non-success status to the task listener's onError, passing
 * the status code, status text and JSON body. Its fields match NotifyServerErrorRunnable; only the
 * listener method called differs.
 */
package net.sylevo.whocalls.helpers;

import org.json.JSONObject;

class NotifyResultStatusRunnable implements Runnable {
    final ApiPostEntityTask task;
    final int statusCode;
    final String status;
    final JSONObject data;

    NotifyResultStatusRunnable(ApiPostEntityTask task, int statusCode, String status, JSONObject data) {
        this.task = task;
        this.statusCode = statusCode;
        this.status = status;
        this.data = data;
    }

    @Override
    public void run() {
        task.listener.onError(statusCode, status, data);
    }
}
