package net.sylevo.whocalls.helpers;

class NotifyConnectTimeoutRunnable implements Runnable {
    final ApiRequestTask2 task;

    NotifyConnectTimeoutRunnable(ApiRequestTask2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.onTimeout();
    }
}
