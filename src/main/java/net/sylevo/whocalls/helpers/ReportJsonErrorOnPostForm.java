/*
 * Posted by ApiPostFormTask.fetchJson when postForm throws JSONException. It shares onFailure with
 * ReportExceptionOnPostForm, so the listener receives both kinds of error there.
 */
package net.sylevo.whocalls.helpers;

import org.json.JSONException;

/**
 * Keeps the parse error so onFailure receives that same exception when the runnable executes.
 */
class ReportJsonErrorOnPostForm implements Runnable {
    final ApiPostFormTask request;
    final JSONException error;

    ReportJsonErrorOnPostForm(ApiPostFormTask request, JSONException error) {
        this.request = request;
        this.error = error;
    }

    @Override
    public void run() {
        request.listener.onFailure(error);
    }
}
