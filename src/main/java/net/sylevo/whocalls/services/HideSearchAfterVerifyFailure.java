/*
 * Runnable bound to one PhoneLookupTask. Like the other HideSearchAfter Runnables, it keeps only
 * the task and calls task.owner.hideSearch when run.
 */
package net.sylevo.whocalls.services;

/**
 * Hides the search view after verification failed
 */
class HideSearchAfterVerifyFailure implements Runnable {

    final PhoneLookupTask task;

    HideSearchAfterVerifyFailure(PhoneLookupTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // This only hides the search view; verification is not attempted again.
        task.owner.hideSearch();
    }
}
