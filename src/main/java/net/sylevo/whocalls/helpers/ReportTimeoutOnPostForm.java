/*
 * Posted by ApiPostFormTask.fetchJson when postForm throws SocketTimeoutException; connect
 * timeouts reach the same onTimeout through ReportConnectTimeoutOnPostForm.
 */
package net.sylevo.whocalls.helpers;

/**
 * Wraps one listener callback as a Runnable so it can be posted; the request's listener must be
 * non-null when it runs.
 */
class ReportTimeoutOnPostForm implements Runnable {
    final ApiPostFormTask request;

    ReportTimeoutOnPostForm(ApiPostFormTask request) {
        this.request = request;
    }

    @Override
    public void run() {
        request.listener.onTimeout();
    }
}
