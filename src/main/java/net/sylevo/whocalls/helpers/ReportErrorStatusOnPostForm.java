/*
 * Posted by ApiPostFormTask.dispatchResult when Data's StatusCode is 500, after both StatusCode
 * and Status have been read. data is the Data object itself, and the whole response goes
 * separately to onSuccess afterwards.
 */
package net.sylevo.whocalls.helpers;

import org.json.JSONObject;

/**
 * Captures status code, status text and data at construction, so onServerError gets those values
 * even if the response object changes later.
 */
class ReportErrorStatusOnPostForm implements Runnable {
    final ApiPostFormTask request;
    final int statusCode;
    final String status;
    final JSONObject data;

    ReportErrorStatusOnPostForm(ApiPostFormTask request, int statusCode, String status, JSONObject data) {
        this.request = request;
        this.statusCode = statusCode;
        this.status = status;
        this.data = data;
    }

    @Override
    public void run() {
        request.listener.onServerError(statusCode, status, data);
    }
}
