package net.sylevo.whocalls.services;

/**
 * Hides the search view after verification failed
 */
class RetryAfterVerifyFailure implements Runnable {

    final PhoneLookupTask task;

    RetryAfterVerifyFailure(PhoneLookupTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // This only hides the search view; verification is not attempted again.
        task.owner.hideSearch();
    }
}
