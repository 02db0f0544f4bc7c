/*
 * Posted by ApiPostFormTask.fetchJson for an IOException that is neither a socket timeout nor a
 * connect timeout, since those are caught before it.
 */
package net.sylevo.whocalls.helpers;

/**
 * Defers the listener's onNetworkError to a later post; a null listener throws when run.
 */
class ReportIoErrorOnPostForm implements Runnable {
    final ApiPostFormTask request;

    ReportIoErrorOnPostForm(ApiPostFormTask request) {
        this.request = request;
    }

    @Override
    public void run() {
        request.listener.onNetworkError();
    }
}
