package net.sylevo.whocalls.services;

/**
 * Hides the search view after the search failed
 */
class RetryAfterConnectFailure implements Runnable {

    final PhoneLookupTask task;

    RetryAfterConnectFailure(PhoneLookupTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Despite the name, nothing is retried; the search view is hidden.
        task.owner.hideSearch();
    }
}
