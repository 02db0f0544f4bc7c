/*
 * Runnable that passes a captured exception to the task listener's onFailure, for reporting on
 * another thread.
 */
package net.sylevo.whocalls.helpers;

class NotifyResponseExceptionRunnable implements Runnable {
    final ApiPostEntityTask task;
    final Exception exception;

    NotifyResponseExceptionRunnable(ApiPostEntityTask task, Exception exception) {
        this.task = task;
        this.exception = exception;
    }

    @Override
    public void run() {
        task.listener.onFailure(exception);
    }
}
