package net.sylevo.whocalls.helpers;

import org.json.JSONObject;

class NotifyResultStatusRunnable implements Runnable {
    final ApiRequestTask2 task;
    final int statusCode;
    final String status;
    final JSONObject data;

    NotifyResultStatusRunnable(ApiRequestTask2 task, int statusCode, String status, JSONObject data) {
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
