package net.sylevo.whocalls.helpers;

class NotifyFailureRunnable implements Runnable {
    final ApiRequestTask2 task;

    NotifyFailureRunnable(ApiRequestTask2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.onUnauthorized();
    }
}
