package net.sylevo.whocalls.helpers;

import org.json.JSONException;

class NotifyResponseJsonErrorRunnable implements Runnable {
    final ApiRequestTask2 task;
    final JSONException error;

    NotifyResponseJsonErrorRunnable(ApiRequestTask2 task, JSONException error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        task.listener.onFailure(error);
    }
}
