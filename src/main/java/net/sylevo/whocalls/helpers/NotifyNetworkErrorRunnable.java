/*
 * Runnable that reports a network failure to the task listener's onNetworkError.
 */
package net.sylevo.whocalls.helpers;

class NotifyNetworkErrorRunnable implements Runnable {
    final ApiPostEntityTask task;

    NotifyNetworkErrorRunnable(ApiPostEntityTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.onNetworkError();
    }
}
