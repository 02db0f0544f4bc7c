/*
 * Posted by ApiPostFormTask.dispatchResult for every StatusCode except 500, such as 200, so
 * onError here also receives successful codes. The onSuccess report with the whole response
 * follows it.
 */
package net.sylevo.whocalls.helpers;

import org.json.JSONObject;

/**
 * Captures status code, status text and data at construction, so onError gets the values as they
 * were when it was posted.
 */
class ReportStatusOnPostForm implements Runnable {
    final ApiPostFormTask request;
    final int statusCode;
    final String status;
    final JSONObject data;

    ReportStatusOnPostForm(ApiPostFormTask request, int statusCode, String status, JSONObject data) {
        this.request = request;
        this.statusCode = statusCode;
        this.status = status;
        this.data = data;
    }

    @Override
    public void run() {
        request.listener.onError(statusCode, status, data);
    }
}
