/*
 * Runnable bound to one ContactLookupTask. It does the same as MissingTokenRunnable, calling the
 * task's onUnauthorized when run.
 */
package net.sylevo.whocalls.lookup;

/**
 * Posted when the API raises ApiException; runs onUnauthorized.
 */
class UnauthorizedCallback implements Runnable {

    final ContactLookupTask contactLookupTask;

    UnauthorizedCallback(ContactLookupTask contactLookupTask) {
        this.contactLookupTask = contactLookupTask;
    }

    @Override
    public void run() {
        this.contactLookupTask.onUnauthorized();
    }

}
