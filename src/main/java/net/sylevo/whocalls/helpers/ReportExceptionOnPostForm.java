/*
 * Posted by ApiPostFormTask.dispatchResult when reading StatusCode or Status from Data throws. The
 * onSuccess report for the same response is posted after it.
 */
package net.sylevo.whocalls.helpers;

/**
 * Keeps the exception so onFailure receives it later, on whichever thread runs this.
 */
class ReportExceptionOnPostForm implements Runnable {
    final ApiPostFormTask request;
    final Exception exception;

    ReportExceptionOnPostForm(ApiPostFormTask request, Exception exception) {
        this.request = request;
        this.exception = exception;
    }

    @Override
    public void run() {
        request.listener.onFailure(exception);
    }
}
