package net.sylevo.whocalls.helpers;

class NotifyTimeoutRunnable implements Runnable {
    final ApiRequestTask2 task;

    NotifyTimeoutRunnable(ApiRequestTask2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.onTimeout();
    }
}
