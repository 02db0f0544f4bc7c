package net.sylevo.whocalls.services;

/**
 * Hides the search view after a connection error
 */
class RetryAfterError implements Runnable {

    final PhoneLookupTask task;

    RetryAfterError(PhoneLookupTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // This only hides the search view; the lookup is not repeated.
        task.owner.hideSearch();
    }
}
