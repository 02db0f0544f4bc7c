package net.sylevo.whocalls.helpers;

import org.json.JSONObject;

/**
 * Keeps the parsed response object so onSuccess receives it when this is posted.
 */
class NotifyDataRunnable implements Runnable {
    final ApiPostFormTask request;
    final JSONObject data;

    NotifyDataRunnable(ApiPostFormTask request, JSONObject data) {
        this.request = request;
        this.data = data;
    }

    @Override
    public void run() {
        request.listener.onSuccess(data);
    }
}
