/*
 * Runnable that delivers a parsed JSON response to the task listener's onSuccess on the thread
 * that runs it.
 */
package net.sylevo.whocalls.helpers;

import org.json.JSONObject;

class NotifyResponseRunnable implements Runnable {
    final ApiPostEntityTask task;
    final JSONObject data;

    NotifyResponseRunnable(ApiPostEntityTask task, JSONObject data) {
        this.task = task;
        this.data = data;
    }

    @Override
    public void run() {
        task.listener.onSuccess(data);
    }
}
