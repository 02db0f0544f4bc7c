package net.sylevo.whocalls.helpers;

/**
 * Defers the listener's onNetworkError to a later post; a null listener throws when run.
 */
class NotifyErrorRunnable implements Runnable {
    final ApiPostFormTask request;

    NotifyErrorRunnable(ApiPostFormTask request) {
        this.request = request;
    }

    @Override
    public void run() {
        request.listener.onNetworkError();
    }
}
