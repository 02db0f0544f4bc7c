package net.sylevo.whocalls.helpers;

import java.io.IOException;

/**
 * Skips silently when the task was built without a callback.
 */
class NotifyFetchErrorRunnable implements Runnable {
    final FetchStringTask task;
    final IOException error;

    NotifyFetchErrorRunnable(FetchStringTask task, IOException error) {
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
