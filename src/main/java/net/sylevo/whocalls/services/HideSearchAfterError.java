/*
 * Runnable bound to one PhoneLookupTask. task.owner is read when it runs, not when it is built,
 * and nothing else is done.
 */
package net.sylevo.whocalls.services;

/**
 * Hides the search view after a connection error
 */
class HideSearchAfterError implements Runnable {

    final PhoneLookupTask task;

    HideSearchAfterError(PhoneLookupTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // This only hides the search view; the lookup is not repeated.
        task.owner.hideSearch();
    }
}
