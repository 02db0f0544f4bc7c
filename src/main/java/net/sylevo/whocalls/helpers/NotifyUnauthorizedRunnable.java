/*
 * Runnable that, when run, calls onUnauthorized on the given ApiPostEntityTask's listener.
 */
package net.sylevo.whocalls.helpers;

class NotifyUnauthorizedRunnable implements Runnable {
    final ApiPostEntityTask task;

    NotifyUnauthorizedRunnable(ApiPostEntityTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.onUnauthorized();
    }
}
