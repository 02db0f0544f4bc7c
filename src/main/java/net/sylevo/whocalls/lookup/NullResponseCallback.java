/*
 * Runnable posted when the request returns no JSON object; running it calls the task's onFailure
 * hook.
 */
package net.sylevo.whocalls.lookup;

class NullResponseCallback implements Runnable {

    final ContactLookupTask contactLookupTask;

    NullResponseCallback(ContactLookupTask contactLookupTask) {
        this.contactLookupTask = contactLookupTask;
    }

    @Override
    public void run() {
        this.contactLookupTask.onFailure();
    }

}
