/*
 * Runnable bound to one PhoneLookupTask. A timed-out lookup ends the same way on screen as an
 * error or a failure, through the owner's hideSearch.
 */
package net.sylevo.whocalls.services;

/**
 * Hides the search view after the request timed out
 */
class HideSearchAfterTimeout implements Runnable {

    final PhoneLookupTask task;

    HideSearchAfterTimeout(PhoneLookupTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // This only hides the search view; no new lookup is started.
        task.owner.hideSearch();
    }
}
