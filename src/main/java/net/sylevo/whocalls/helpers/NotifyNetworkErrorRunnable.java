package net.sylevo.whocalls.helpers;

class NotifyNetworkErrorRunnable implements Runnable {
    final ApiRequestTask2 task;

    NotifyNetworkErrorRunnable(ApiRequestTask2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.onNetworkError();
    }
}
