/*
 * Carries a fetch exception to the FetchStringTask callback's onError, doing nothing when no
 * callback is set.
 */
package net.sylevo.whocalls.helpers;

class NotifyFetchErrorRunnable implements Runnable {
    final FetchStringTask task;
    final Exception error;

    NotifyFetchErrorRunnable(FetchStringTask task, Exception error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.onError(error);
        }
    }
}
