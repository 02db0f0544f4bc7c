package net.sylevo.whocalls.helpers;

class NotifyFailureRunnable implements Runnable {
    final ApiPostEntityTask task;

    NotifyFailureRunnable(ApiPostEntityTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.onUnauthorized();
    }
}
