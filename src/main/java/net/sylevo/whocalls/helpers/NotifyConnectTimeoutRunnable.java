/*
 * Runnable that reports a connection timeout to the task listener's onTimeout when posted.
 */
package net.sylevo.whocalls.helpers;

class NotifyConnectTimeoutRunnable implements Runnable {
    final ApiPostEntityTask task;

    NotifyConnectTimeoutRunnable(ApiPostEntityTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.onTimeout();
    }
}
