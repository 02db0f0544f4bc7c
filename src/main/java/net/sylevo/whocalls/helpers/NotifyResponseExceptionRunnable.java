package net.sylevo.whocalls.helpers;

class NotifyResponseExceptionRunnable implements Runnable {
    final ApiRequestTask2 task;
    final Exception exception;

    NotifyResponseExceptionRunnable(ApiRequestTask2 task, Exception exception) {
        this.task = task;
        this.exception = exception;
    }

    @Override
    public void run() {
        task.listener.onFailure(exception);
    }
}
