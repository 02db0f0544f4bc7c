/*
 * Runnable that reports a timeout to the task listener's onTimeout, the same call
 * NotifyConnectTimeoutRunnable makes.
 */
package net.sylevo.whocalls.helpers;

class NotifyTimeoutRunnable implements Runnable {
    final ApiPostEntityTask task;

    NotifyTimeoutRunnable(ApiPostEntityTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.onTimeout();
    }
}
