/*
 * Runnable bound to one PhoneLookupTask. Its run matches HideSearchAfterError's, so the screen
 * shows no difference between the two outcomes.
 */
package net.sylevo.whocalls.services;

/**
 * Hides the search view after the search failed
 */
class HideSearchAfterFailure implements Runnable {

    final PhoneLookupTask task;

    HideSearchAfterFailure(PhoneLookupTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Nothing is retried; the search view is hidden.
        task.owner.hideSearch();
    }
}
