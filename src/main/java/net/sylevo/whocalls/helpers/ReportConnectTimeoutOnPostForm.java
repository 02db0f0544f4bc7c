/*
 * Posted by ApiPostFormTask.fetchJson when postForm throws ConnectTimeoutException, so a connect
 * timeout reaches the same onTimeout as a read timeout.
 */
package net.sylevo.whocalls.helpers;

/**
 * Defers the request listener's onTimeout so it can be posted; the listener must be non-null by
 * then.
 */
class ReportConnectTimeoutOnPostForm implements Runnable {
    final ApiPostFormTask request;

    ReportConnectTimeoutOnPostForm(ApiPostFormTask request) {
        this.request = request;
    }

    @Override
    public void run() {
        request.listener.onTimeout();
    }
}
