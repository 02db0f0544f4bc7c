package net.sylevo.whocalls.helpers;

import org.json.JSONObject;

class NotifyResponseRunnable implements Runnable {
    final ApiRequestTask2 task;
    final JSONObject data;

    NotifyResponseRunnable(ApiRequestTask2 task, JSONObject data) {
        this.task = task;
        this.data = data;
    }

    @Override
    public void run() {
        task.listener.onSuccess(data);
    }
}
