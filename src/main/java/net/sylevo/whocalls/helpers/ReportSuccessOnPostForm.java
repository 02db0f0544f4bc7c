/*
 * Posted by ApiPostFormTask.dispatchResult for every non-null response when a listener is set,
 * after any status or exception report for the same response.
 */
package net.sylevo.whocalls.helpers;

import org.json.JSONObject;

/**
 * Keeps the parsed response object so onSuccess receives it when this is posted.
 */
class ReportSuccessOnPostForm implements Runnable {
    final ApiPostFormTask request;
    final JSONObject data;

    ReportSuccessOnPostForm(ApiPostFormTask request, JSONObject data) {
        this.request = request;
        this.data = data;
    }

    @Override
    public void run() {
        request.listener.onSuccess(data);
    }
}
