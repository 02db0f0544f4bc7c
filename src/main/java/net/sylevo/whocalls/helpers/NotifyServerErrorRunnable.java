package net.sylevo.whocalls.helpers;

import org.json.JSONObject;

class NotifyServerErrorRunnable implements Runnable {
    final ApiRequestTask2 task;
    final int statusCode;
    final String status;
    final JSONObject data;

    NotifyServerErrorRunnable(ApiRequestTask2 task, int statusCode, String status, JSONObject data) {
        this.task = task;
        this.statusCode = statusCode;
        this.status = status;
        this.data = data;
    }

    @Override
    public void run() {
        task.listener.onServerError(statusCode, status, data);
    }
}
